/*
 * One page of FenSiList rows, read-only; rows may be null.
 */
package com.zensavan.superbossmb.wangdian.fensiguanli.bean;

import java.util.List;

/**
 * 粉丝或代理人列表的一页：rows 为列表行。
 */
public class FenSiListItem {
    private List<FenSiList> rows;

    public List<FenSiList> getRows() {
        return rows;
    }
}
