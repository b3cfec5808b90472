/*
 * Holds the payload of a TieBean: an order number, three amounts, a response code and message, and
 * a list of Tieinfo entries. Every field is a plain field behind a getter and setter, so nothing
 * is checked or converted on the way in or out.
 */
package com.zensavan.superbossmb.baoxiang.been;

import java.util.ArrayList;

public class TieItem {
    private String quotaOrderNo;
    /**
     * The amounts are kept as strings, so any arithmetic has to parse them first. Each field stays
     * null until its setter is called.
     */
    private String loanAmount;
    private String chargeAmount;
    private String responseCode;
    private String responseMsg;
    private String realAmount;
    /**
     * The getter returns the list object that was set, not a copy, so changes made through it are
     * seen by every holder. It is null until setQuotaChargeConfigure is called.
     */
    private ArrayList<Tieinfo> quotaChargeConfigure;

    public String getLoanAmount() {
        return loanAmount;
    }

    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    public String getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(String realAmount) {
        this.realAmount = realAmount;
    }

    public String getQuotaOrderNo() {
        return quotaOrderNo;
    }

    public void setQuotaOrderNo(String quotaOrderNo) {
        this.quotaOrderNo = quotaOrderNo;
    }

    public String getChargeAmount() {
        return chargeAmount;
    }

    public void setChargeAmount(String chargeAmount) {
        this.chargeAmount = chargeAmount;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public ArrayList<Tieinfo> getQuotaChargeConfigure() {
        return quotaChargeConfigure;
    }

    public void setQuotaChargeConfigure(ArrayList<Tieinfo> quotaChargeConfigure) {
        this.quotaChargeConfigure = quotaChargeConfigure;
    }

}
