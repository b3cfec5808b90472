/*
 * Paged result holding a total count alongside a list of ChuRukuHistoryItem rows.
 */
package com.zensavan.superbossmb.wangdian.churukufenxi.bean;

import java.util.List;

public class ChuRukuHistoryItemList {
    public int total;
    public List<ChuRukuHistoryItem> rows;
}
