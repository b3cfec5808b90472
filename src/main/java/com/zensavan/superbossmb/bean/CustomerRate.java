/*
 * Three String fields read through getters; number and rate stay as text, so callers parse them
 * before doing any arithmetic.
 */
package com.zensavan.superbossmb.bean;

/**
 * One loan-term option of the rate table: the number of terms, its rate and a description.
 */
public class CustomerRate {
    private String rate;
    private String number;
    private String desc;

    public String getRate() {
        return rate;
    }

    public String getNumber() {
        return number;
    }

    public String getDesc() {
        return desc;
    }
}
