/*
 * Three int fields with getters and no setters; the class runs no checks, so nothing here ensures
 * beginAmount is at most endAmount.
 */
package com.zensavan.superbossmb.baoxiang.been;

/**
 * One fee band of the credit-limit raise: a loan amount from beginAmount to endAmount is charged
 * chargeAmount (all in fen).
 */
public class Tieinfo {
    private int beginAmount;
    private int endAmount;
    private int chargeAmount;

    public int getBeginAmount() {
        return beginAmount;
    }

    public int getEndAmount() {
        return endAmount;
    }

    public int getChargeAmount() {
        return chargeAmount;
    }
}
