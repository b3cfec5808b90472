/*
 * Plain holder for one loan order; every field is a String except the public int type, and all are
 * reached through accessors. The whole object travels between screens by Java serialization.
 */
package com.zensavan.superbossmb.baoxiang.been;

import java.io.Serializable;

/**
 * One micro-loan order as the face-check, loan record and repayment screens show it. Amounts are
 * strings in fen; status and overdueTag are string codes. type tells which product the order
 * came from (2: a cash-loan order copied in by MoneyloanIndexActivity); it is passed in Intents
 * as the "loanDetail" extra.
 */
public class LoanDetail implements Serializable {
    /**
     * A primitive, so it is 0 until someone sets it.
     */
    public int type;
    private String orderNo;
    private String agreementNo;
    private String name;
    private String mobile;
    /**
     * Amounts are text in fen, so "150000" is 1500.00 yuan; parse them before any arithmetic.
     */
    private String loanAmount;
    private String loanTime;
    private String loanBankNo;
    private String repaymentAmount;
    private String repaymentTime;
    private String repaymentBankNo;
    /**
     * Codes compare as strings, so "1" and "01" count as different values.
     */
    private String status;
    private String statusDesc;
    private String overdueTag;
    /**
     * A count of days kept as text.
     */
    private String overDueDay;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getAgreementNo() {
        return agreementNo;
    }

    public void setAgreementNo(String agreementNo) {
        this.agreementNo = agreementNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLoanAmount() {
        return loanAmount;
    }

    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    public String getLoanTime() {
        return loanTime;
    }

    public void setLoanTime(String loanTime) {
        this.loanTime = loanTime;
    }

    public void setLoanBankNo(String loanBankNo) {
        this.loanBankNo = loanBankNo;
    }

    public String getRepaymentAmount() {
        return repaymentAmount;
    }

    public void setRepaymentAmount(String repaymentAmount) {
        this.repaymentAmount = repaymentAmount;
    }

    public String getRepaymentTime() {
        return repaymentTime;
    }

    public String getRepaymentBankNo() {
        return repaymentBankNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getOverdueTag() {
        return overdueTag;
    }

    public void setOverdueTag(String overdueTag) {
        this.overdueTag = overdueTag;
    }

    public void setOverDueDay(String overDueDay) {
        this.overDueDay = overDueDay;
    }
}
