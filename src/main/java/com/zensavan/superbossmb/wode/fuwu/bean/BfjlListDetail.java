/*
 * Row of six string fields, each starting as an empty string rather than null.
 */
package com.zensavan.superbossmb.wode.fuwu.bean;

public class BfjlListDetail {
	public String note = "";
	public String userid = "";
	public String username = "";
	public String createdate = "";
	public String createtime = "";
	public String userphone = "";
}
