package com.zensavan.superbossmb.shouye.qiankuan.bean;

/**
 * Header values of one order, each kept as an unparsed String, including qkmoney and vip_tel.
 */
public class BkDetailOrderInfoMap {
	public String billno;
	public String createdate;
	public String membervipcardno;
	public String note;
	public String operatorname;
	public String qkmoney;
	public String vip_tel;
}
