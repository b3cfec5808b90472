package com.zensavan.superbossmb.shouye.qiankuan.bean;

/**
 * One list entry holding spnum, spprice, spxxname and imgurl, all as plain strings.
 */
public class BkDetailOrderSpxxInfoListItem {
	public String spnum;
	public String spprice;
	public String spxxname;
	public String imgurl;
}
