/*
 * One repayment phase with number, amount and time as strings; FqmxAdapter shows the amount and
 * time.
 */
package com.zensavan.superbossmb.moneyloan.loan.bean;

public class PhasedLoanPre {
	public String phasedNumber;
	public String repaymentMoney;
	public String repaymentTime;
}
