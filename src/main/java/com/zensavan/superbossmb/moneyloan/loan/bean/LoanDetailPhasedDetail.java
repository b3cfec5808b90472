/*
 * Serializable record for one phase of a loan. Unlike the string fields, overDueDay is an int, so
 * it holds 0 until it is set.
 */
package com.zensavan.superbossmb.moneyloan.loan.bean;

import java.io.Serializable;

public class LoanDetailPhasedDetail implements Serializable {
	public String phasedNumber;
	public String loanTime;
	public String repaymentAmount;
	public String repaymentTime;
	public String status;
	public String isOverdue;
	public int overDueDay;
	public String settleTime;
	public String isRepayment;
	public String subOrderNo;
	public boolean isChecked;
}
