/*
 * Response envelope pairing a result code and message with one parsed coupon item.
 */
package com.zensavan.superbossmb.wangdian.lingquan.bean;

public class LingquanBean {
	/**响应码*/
	public String code;
	/**返回内容信息*/
	public LingquanBeanItem data;
	/**返回信息*/
	public String msg;
}
