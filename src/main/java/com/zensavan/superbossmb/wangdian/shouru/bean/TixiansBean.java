/*
 * Wraps one page of withdrawal records in resultList, which can only be read through its getter.
 */
package com.zensavan.superbossmb.wangdian.shouru.bean;

import java.util.List;

/**
 * 提现记录的一页：resultList 为记录行。
 */
public class TixiansBean {
    private List<TixianItem> resultList;

    public List<TixianItem> getResultList() {
        return resultList;
    }
}
