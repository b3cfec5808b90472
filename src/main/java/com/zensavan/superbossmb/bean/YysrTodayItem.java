/*
 * Two public String sums kept as text, so callers parse them before math.
 */
package com.zensavan.superbossmb.bean;

public class YysrTodayItem {
    public String businessSum; //上门营业总金额
    public String onlineStoreSum; //微营销营业总金额
}
