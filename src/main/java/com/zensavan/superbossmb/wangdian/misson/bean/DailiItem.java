/*
 * Read-only page wrapper; total defaults to 0 and rows to null when they are not filled.
 */
package com.zensavan.superbossmb.wangdian.misson.bean;

import java.util.List;

/**
 * 可选代理人的一页：rows 为代理人行，total 为总数。
 */
public class DailiItem {
    private List<DailiRows> rows;
    private int total;

    public List<DailiRows> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }
}
