/*
 * Same code and msg envelope as the coupon response, but data is a bare string.
 */
package com.zensavan.superbossmb.wangdian.lingquan.bean;

public class LingquanTokenBean {
	/**响应码*/
	public String code;
	/**返回内容信息*/
	public String data;
	/**返回信息*/
	public String msg;
}
