/*
 * Holds a submit response: an order number plus a response code and message.
 */
package com.zensavan.superbossmb.moneyloan.loan.bean;

public class FqdkSubmitItem {
	public String orderNo;
	public String responseCode;
	public String responseMsg;
}
