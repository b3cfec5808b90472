/*
 * Plain holder of eight string fields, each null until assigned, with no logic.
 */
package com.zensavan.superbossmb.wode.fuwu.bean;

public class BffwqrDetailItem {
	public String servicetype;
	public String userid;
	public String note;
	public String createdate;
	public String orgname;
	public String username;
	public String signid;
	public String servicename;
}
