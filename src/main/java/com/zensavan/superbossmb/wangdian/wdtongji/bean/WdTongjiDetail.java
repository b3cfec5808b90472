/*
 * One statistics record: a time stamp, a shop or member count and a trade amount, each kept as a
 * string.
 */
package com.zensavan.superbossmb.wangdian.wdtongji.bean;

public class WdTongjiDetail {
    /**
     * 时间 微信会员总人数需要时间
     */
    public String createtime;
    /**
     * 微店数
     */
    public String totalmember;
    /**
     * 微店交易额
     */
    public String totalmomey;
}
