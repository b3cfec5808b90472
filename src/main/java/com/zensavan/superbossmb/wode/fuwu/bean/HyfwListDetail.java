/*
 * Row of string fields; every field except servicetime starts empty, and servicetime starts null.
 */
package com.zensavan.superbossmb.wode.fuwu.bean;

public class HyfwListDetail {
	public String id = "";
	public String content = "";
	public String username = "";
	public String servicedate = "";
	public String userphone = "";
	public String servicetime;
}
