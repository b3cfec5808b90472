/*
 * Four String fields with getters only; activateStatus and creditAmount stay as received text, so
 * comparing or summing them is left to the caller.
 */
package com.zensavan.superbossmb.bean;

/**
 * JihuoBean data: the member's activation state for a finance product, its account number and
 * credit amount.
 */
public class JihuoItem {
    private String accountNo;
    private String activateStatus;
    private String creditAmount;
    private String productType;

    public String getAccountNo() {
        return accountNo;
    }

    public String getActivateStatus() {
        return activateStatus;
    }

    public String getCreditAmount() {
        return creditAmount;
    }

    public String getProductType() {
        return productType;
    }
}
