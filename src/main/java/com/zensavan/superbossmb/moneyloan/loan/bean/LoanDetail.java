/*
 * Serializable record for one loan, with amounts, times and counts all held as strings.
 * LoanListAdapter reads loanTime, loanPrincipal, status, repaymentPrincipal and isOverdue, and
 * switches on the status codes 00, 01, 02, 03 and 99.
 */
package com.zensavan.superbossmb.moneyloan.loan.bean;

import java.io.Serializable;

public class LoanDetail implements Serializable{

    public String orderNo;
    public String bankOrderNo;
    public String loanPrincipal;
    public String repaymentPrincipal;
    public String totalInterest;
    public String loanTime;
    public String repaymentTime;
    public String status;
    public String repaymentBankInfo;
    public String repaymentCustomerBankInfo;
    public String settleTime;
    public String repaymentType;
    public String eachPrincipal;
    public String totalPeriod;
    public String repaymentNumber;
    public String loanMobileNo;
    public String overDueDay;
    public String isOverdue;
    /**
     * Only this field has an explicit initial value, starting false.
     */
    public boolean isChecked = false;
    public String loanName;
    public String rateInfo;
}
