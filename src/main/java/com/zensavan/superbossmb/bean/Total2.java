/*
 * Seven String fields with getters only; money and times stay as received text and a field never
 * filled reads as null, so callers parse and check before use.
 */
package com.zensavan.superbossmb.bean;

/**
 * One supply-chain-finance loan (a row of GYLJRItem).
 */
public class Total2 {
    private String orderNo;
    private String loadNumber;
    private String loanMoney;
    private String loanTime;
    private String repaymentMoney;
    private String repaymentTime;
    private String status;

    public String getOrderNo() {
        return orderNo;
    }

    public String getLoadNumber() {
        return loadNumber;
    }

    public String getLoanMoney() {
        return loanMoney;
    }

    public String getLoanTime() {
        return loanTime;
    }

    public String getRepaymentMoney() {
        return repaymentMoney;
    }

    public String getRepaymentTime() {
        return repaymentTime;
    }

    public String getStatus() {
        return status;
    }
}
