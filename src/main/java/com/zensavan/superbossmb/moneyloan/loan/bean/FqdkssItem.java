/*
 * Holds a list of PhasedLoanPre rows, like those FqmxAdapter renders, with totals, type and
 * response code and message, all kept as strings.
 */
package com.zensavan.superbossmb.moneyloan.loan.bean;

import java.util.List;

public class FqdkssItem {

	public List<PhasedLoanPre> phasedLoanPreList;
	public String preNo;
	public String preRepaymentAmount;
	public String repaymentType;
	public String responseCode;
	public String responseMsg;
	public String totalInterest;
}
