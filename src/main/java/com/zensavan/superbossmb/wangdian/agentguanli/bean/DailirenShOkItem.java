/*
 * Result of an approve or reject call: message, data text, status code and success flag.
 */
package com.zensavan.superbossmb.wangdian.agentguanli.bean;

/**  
  * @Description:  审核通过/拒绝
  */
public class DailirenShOkItem {

	public String msg;
	public String data;
	public int status;
	public boolean success;
	
}
