/*
 * Groups the statistics results: one cumulative totals record plus two month-by-month lists of the
 * same detail record.
 */
package com.zensavan.superbossmb.wangdian.wdtongji.bean;

import java.util.List;

public class WdTongjiMap {
    /**
     * 微店累计开店数 和微店累计交易额
     */
    public WdTongjiDetail micromallCountMap;
    /**
     * 按月统计的微信会员走势
     */
    public List<WdTongjiDetail> memberCountMonthMap;
    /**
     * 按月统计的总微店数  微店交易额
     */
    public List<WdTongjiDetail> micromallCountMonthMap;
}
