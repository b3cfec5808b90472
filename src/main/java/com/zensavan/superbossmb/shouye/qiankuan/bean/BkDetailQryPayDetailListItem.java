package com.zensavan.superbossmb.shouye.qiankuan.bean;

/**
 * One payment row: method, money, status and update time, each left as a String.
 */
public class BkDetailQryPayDetailListItem {
	  public String PAY_METHOD;
	  public String PAY_MONEY; 
	  public String PAY_STATUS;
	  public String UPDATE_TIME;
}
