/*
 * Serializable holder of a loan's phased detail list with paging counts, amounts and a response
 * code, all numbers kept as strings. LoanIndexItem reuses it.
 */
package com.zensavan.superbossmb.moneyloan.loan.bean;

import java.io.Serializable;
import java.util.List;

public class HistoryLoanDetailItem implements Serializable {
	public String totalCount;
	public String totalPage;
	public List<LoanDetailPhasedDetail> phasedDetail;
	public String orderNo;
	public String principalAmount;
	public String responseCode;
	public String responseMsg;
	public String totalInterestAmount;
	public String totalPhased;
}
