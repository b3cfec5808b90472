/*
 * Holds a redirect flag and URL, an order number, a charge amount, and create and close times as
 * Strings behind getters and setters. It implements Serializable so an instance can go through
 * Java serialization.
 */
package com.zensavan.superbossmb.bean;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java derives one from the class structure, so changing the
 * fields changes the serialized identity.
 */
public class PrivilegeOpenIngDTO implements Serializable {

    private String canRedirect;
    private String redirectUrl;
    private String openOrderNo;
    /**
     * chargeAmount, createTime and closeTime are stored as text, and no parsing or format check
     * happens here.
     */
    private String chargeAmount;
    private String createTime;
    private String closeTime;

    public String getCanRedirect() {
        return canRedirect;
    }

    public void setCanRedirect(String canRedirect) {
        this.canRedirect = canRedirect;
    }

    public String getOpenOrderNo() {
        return openOrderNo;
    }

    public void setOpenOrderNo(String openOrderNo) {
        this.openOrderNo = openOrderNo;
    }

    public String getChargeAmount() {
        return chargeAmount;
    }

    public void setChargeAmount(String chargeAmount) {
        this.chargeAmount = chargeAmount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }
}
