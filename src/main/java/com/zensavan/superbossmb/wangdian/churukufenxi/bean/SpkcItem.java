/*
 * Paged result holding a total count alongside a list of SpkcItemBean rows.
 */
package com.zensavan.superbossmb.wangdian.churukufenxi.bean;

import java.util.List;

public class SpkcItem{
    public int total;
    public List<SpkcItemBean> rows;
}
