/*
 * Wraps one page of withdrawal-history rows, which can only be read back through the getter.
 */
package com.zensavan.superbossmb.wangdian.shouru.bean;

import java.util.List;

/**
 * 提现历史的一页：rows 为历史行。
 */
public class TixiansHistoryBean {
    private List<TxHistoryItem> rows;

    public List<TxHistoryItem> getRows() {
        return rows;
    }
}
