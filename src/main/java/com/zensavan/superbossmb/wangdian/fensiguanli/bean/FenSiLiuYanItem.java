/*
 * One page of FenSiLiuYan rows, read-only; rows may be null.
 */
package com.zensavan.superbossmb.wangdian.fensiguanli.bean;

import java.util.List;

/**
 * 粉丝留言的一页：rows 为留言行。
 */
public class FenSiLiuYanItem {
    private List<FenSiLiuYan> rows;

    public List<FenSiLiuYan> getRows() {
        return rows;
    }
}
