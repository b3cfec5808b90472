/*
 * A serializable value object for one account's amounts, quota flag and response code and message.
 * Every field is a String with a plain getter and setter, and no parsing or validation is done.
 */
package com.zensavan.superbossmb.bean;

import java.io.Serializable;

/**
 * Because it implements Serializable, any field added here must also be serializable; all current
 * fields are Strings.
 */
public class ZhanghuInfoItem implements Serializable {
    /**
     * approvedAmount           总金额
     * balanceAmount            剩余金额
     * maxoperateQuotaAmount    最大金额
     * operateQuotaFlag         是否可以补足
     */
    private String approvedAmount;
    /**
     * Amounts stay as text, so any arithmetic or comparison needs the caller to parse them and to
     * handle null or non-numeric values.
     */
    private String balanceAmount;
    private String operateQuotaFlag;
    /**
     * The response code and message here are item-level fields, set independently of the ones on
     * ZhanghuInfoBean, so the two pairs can differ.
     */
    private String responseCode;
    private String responseMsg;
    private String maxoperateQuotaAmount;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public String getApprovedAmount() {
        return approvedAmount;
    }

    public void setApprovedAmount(String approvedAmount) {
        this.approvedAmount = approvedAmount;
    }

    public String getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(String balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public String getOperateQuotaFlag() {
        return operateQuotaFlag;
    }

    public void setOperateQuotaFlag(String operateQuotaFlag) {
        this.operateQuotaFlag = operateQuotaFlag;
    }

    public String getMaxoperateQuotaAmount() {
        return maxoperateQuotaAmount;
    }

    public void setMaxoperateQuotaAmount(String maxoperateQuotaAmount) {
        this.maxoperateQuotaAmount = maxoperateQuotaAmount;
    }
}
