/*
 * Holds a remaining count, an org id, a flag string and two money amounts, with a getter and
 * setter per field and no logic. The amounts are doubles, so values like 0.1 are binary
 * approximations.
 */
package com.zensavan.superbossmb.wangdian.shouru.bean;

public class ShouruindexItem {
	/**
	 * Defaults to 0 when never set.
	 */
	private int remaincount;
	private String orgid;
	/**
	 * This is a String rather than a boolean, so callers must compare text.
	 */
	private String accountisset;
	private double drawedmoney;
	private double drawablemoney;

	public int getRemaincount() {
		return remaincount;
	}

	public void setRemaincount(int remaincount) {
		this.remaincount = remaincount;
	}

	public String getOrgid() {
		return orgid;
	}

	public void setOrgid(String orgid) {
		this.orgid = orgid;
	}

	public String getAccountisset() {
		return accountisset;
	}

	public void setAccountisset(String accountisset) {
		this.accountisset = accountisset;
	}

	public double getDrawedmoney() {
		return drawedmoney;
	}

	public void setDrawedmoney(double drawedmoney) {
		this.drawedmoney = drawedmoney;
	}

	public double getDrawablemoney() {
		return drawablemoney;
	}

	public void setDrawablemoney(double drawablemoney) {
		this.drawablemoney = drawablemoney;
	}


}
