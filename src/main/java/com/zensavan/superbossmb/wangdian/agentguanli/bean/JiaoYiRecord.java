/*
 * Plain record of one transaction row: order number, operation time, order status, spname,
 * receiver name and phone, spnumMemberRecord and total price. Every value is held as a string with
 * a matching getter and setter, so times, statuses and prices keep whatever text was supplied, and
 * no parsing or checking happens here.
 */
package com.zensavan.superbossmb.wangdian.agentguanli.bean;

public class JiaoYiRecord {

	private String orderno;
	private String operatetime;
	private String orderstatus;
	private String spname;
	private String receivename;
	private String receivetel;
	private String spnumMemberRecord;
	private String totalprice;
	/**
	 * Unlike the other fields, recordstatus is public and has no accessor, so it is read and
	 * written directly.
	 */
	public String recordstatus;

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public String getOperatetime() {
		return operatetime;
	}

	public void setOperatetime(String operatetime) {
		this.operatetime = operatetime;
	}

	public String getOrderstatus() {
		return orderstatus;
	}

	public void setOrderstatus(String orderstatus) {
		this.orderstatus = orderstatus;
	}

	public String getSpname() {
		return spname;
	}

	public void setSpname(String spname) {
		this.spname = spname;
	}

	public String getReceivename() {
		return receivename;
	}

	public void setReceivename(String receivename) {
		this.receivename = receivename;
	}

	public String getReceivetel() {
		return receivetel;
	}

	public void setReceivetel(String receivetel) {
		this.receivetel = receivetel;
	}

	public String getSpnumMemberRecord() {
		return spnumMemberRecord;
	}

	public void setSpnumMemberRecord(String spnumMemberRecord) {
		this.spnumMemberRecord = spnumMemberRecord;
	}

	public String getTotalprice() {
		return totalprice;
	}

	public void setTotalprice(String totalprice) {
		this.totalprice = totalprice;
	}

}
