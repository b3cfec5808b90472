/*
 * Exposes rows read-only; with no setter, callers must allow for a null list.
 */
package com.zensavan.superbossmb.wangdian.agentguanli.bean;

import java.util.List;

/**
 * 交易记录的一页：rows 为记录行。
 */
public class JiaoYiRecordItem {
    private List<JiaoYiRecord> rows;

    public List<JiaoYiRecord> getRows() {
        return rows;
    }
}
