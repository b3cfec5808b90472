/*
 * Flat string record for one order, with a single spxxname and spxxnum instead of the Recorditem
 * list that OrderDetailItem carries. Most fields start as "" so their getters return empty text
 * until set; sptotalmomey, promotiontype and groupbuyingmoney start null. There is no logic beyond
 * getters and setters, and setters store null as given.
 */
package com.zensavan.superbossmb.wangdian.wdorder.bean;

public class OrderItem {

	private String status ="";
	private String recordstatus ="";
	private String tel = "";
	private String createdate="";
	private String account="";
	private String orderno="";
	private String receivename="";
	private String spxxname="";
	private String recordid="";
	private String spxxnum="";
	private String paytype="";
	private String sptotalprice = "";
	/**
	 * Kept as a string; the shown code reads no value of it.
	 */
	private String isfullgift = "";
	private String sptag = "";
	/**
	 * These three have no initializer, so their getters return null until set, unlike the fields
	 * above.
	 */
	private String sptotalmomey;
	private String promotiontype;
	private String groupbuyingmoney;

	/**
	 * Only calls Object's constructor, so each field keeps its initializer value.
	 */
	public OrderItem() {
		super();
	}



	public String getSptag()
	{
		return sptag;
	}

	public void setSptag(String sptag)
	{
		this.sptag = sptag;
	}

	public String getIsfullgift()
	{
		return isfullgift;
	}

	public void setIsfullgift(String isfullgift)
	{
		this.isfullgift = isfullgift;
	}



	public String getSptotalprice() {
		return sptotalprice;
	}



	public void setSptotalprice(String sptotalprice) {
		this.sptotalprice = sptotalprice;
	}



	public String getPaytype() {
		return paytype;
	}



	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}



	public String getRecordstatus() {
		return recordstatus;
	}



	public void setRecordstatus(String recordstatus) {
		this.recordstatus = recordstatus;
	}



	public String getRecordid() {
		return recordid;
	}



	public void setRecordid(String recordid) {
		this.recordid = recordid;
	}



	/**
	 * One name for the whole order, whereas OrderDetailItem keeps a name per Recorditem.
	 */
	public String getSpxxname() {
		return spxxname;
	}





	public void setSpxxname(String spxxname) {
		this.spxxname = spxxname;
	}





	public String getSptotalmomey() {
		return sptotalmomey;
	}


	public void setSptotalmomey(String sptotalmomey) {
		this.sptotalmomey = sptotalmomey;
	}


	public String getStatus() {
		return status;
	}


	public void setStatus(String status) {
		this.status = status;
	}


	public String getTel() {
		return tel;
	}


	public void setTel(String tel) {
		this.tel = tel;
	}


	public String getCreatedate() {
		return createdate;
	}


	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}


	public String getAccount() {
		return account;
	}


	public void setAccount(String account) {
		this.account = account;
	}


	public String getOrderno() {
		return orderno;
	}


	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}


	public String getReceivename() {
		return receivename;
	}


	public void setReceivename(String receivename) {
		this.receivename = receivename;
	}


	public String getSpxxnum() {
		return spxxnum;
	}


	public void setSpxxnum(String spxxnum) {
		this.spxxnum = spxxnum;
	}


	/**
	 * Returns null until setGroupbuyingmoney runs; OrderDetailItem exposes the same name as a
	 * public field instead.
	 */
	public String getGroupbuyingmoney() {
		return groupbuyingmoney;
	}

	public void setGroupbuyingmoney(String groupbuyingmoney) {
		this.groupbuyingmoney = groupbuyingmoney;
	}

	public String getPromotiontype() {
		return promotiontype;
	}

	public void setPromotiontype(String promotiontype) {
		this.promotiontype = promotiontype;
	}

}
