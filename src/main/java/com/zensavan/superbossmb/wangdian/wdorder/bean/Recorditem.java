/*
 * One product line of an order, listed in OrderDetailItem and shown row by row by the order detail
 * adapter. All six fields start null, and the adapter checks each one it reads for null before
 * use. spxxno is the only field the adapter does not read.
 */
package com.zensavan.superbossmb.wangdian.wdorder.bean;

public class Recorditem {
	private String buynum;
	private String spprice;
	private String spxxno;
	private String spxxname;
	/**
	 * Read by the adapter as "0" or "1" to hide or show tv_goodsPresell.
	 */
	private String ispresell;
	private String imgurl;

	public String getBuynum() {
		return buynum;
	}

	public void setBuynum(String buynum) {
		this.buynum = buynum;
	}

	public String getSpprice() {
		return spprice;
	}

	public void setSpprice(String spprice) {
		this.spprice = spprice;
	}

	public String getSpxxno() {
		return spxxno;
	}

	public void setSpxxno(String spxxno) {
		this.spxxno = spxxno;
	}

	/**
	 * @return the spxxname
	 */
	public String getSpxxname() {
		return spxxname;
	}

	/**
	 * @param spxxname
	 *            the spxxname to set
	 */
	public void setSpxxname(String spxxname) {
		this.spxxname = spxxname;
	}

	/**
	 * @return the ispresell
	 */
	public String getIspresell() {
		return ispresell;
	}

	/**
	 * @param ispresell
	 *            the ispresell to set
	 */
	public void setIspresell(String ispresell) {
		this.ispresell = ispresell;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

}
