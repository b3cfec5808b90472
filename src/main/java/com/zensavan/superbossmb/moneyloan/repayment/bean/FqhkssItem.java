package com.zensavan.superbossmb.moneyloan.repayment.bean;

/**
 * Repayment trial result: the total to repay now to settle the order, in fen.
 */
public class FqhkssItem {
	public String totalRepaymentAmount;
}
