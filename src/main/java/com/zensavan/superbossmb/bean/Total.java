/*
 * Nine String fields with getters only; amounts, the repayment count, approveStatus and createTime
 * all stay as text, so parsing and comparing them is left to callers, and a field never filled
 * reads as null.
 */
package com.zensavan.superbossmb.bean;

/**
 * One consumer-finance loan (a row of XFJRItem).
 */
public class Total {
    private String orderNumber;
    private String loadNumber;
    private String customerName;
    private String customerMobile;
    private String loanMoney;
    private String allMoney;
    private String numberOfRepayments;
    private String approveStatus;
    private String createTime;

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getLoadNumber() {
        return loadNumber;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public String getLoanMoney() {
        return loanMoney;
    }

    public String getAllMoney() {
        return allMoney;
    }

    public String getNumberOfRepayments() {
        return numberOfRepayments;
    }

    public String getApproveStatus() {
        return approveStatus;
    }

    public String getCreateTime() {
        return createTime;
    }
}
