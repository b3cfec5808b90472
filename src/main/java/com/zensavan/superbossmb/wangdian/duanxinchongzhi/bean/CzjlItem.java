/*
 * The record list payload: the row entries and an int total count.
 */
package com.zensavan.superbossmb.wangdian.duanxinchongzhi.bean;

import java.util.List;

public class CzjlItem {
    public List<CzjlItemDetail> rows;

    public int total;
}
