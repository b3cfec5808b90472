/*
 * Holds one page of income-detail rows, which can only be read back through the getter and never
 * replaced.
 */
package com.zensavan.superbossmb.wangdian.shouru.bean;

import java.util.List;

/**
 * 收入明细的一页：rows 为明细行。
 */
public class ShourumingxiBean {
    private List<ShourumingxiItem> rows;

    public List<ShourumingxiItem> getRows() {
        return rows;
    }
}
