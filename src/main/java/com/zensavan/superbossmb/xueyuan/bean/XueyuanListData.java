/*
 * One page of articles: the rows returned plus the total count.
 */
package com.zensavan.superbossmb.xueyuan.bean;

import java.util.List;

public class XueyuanListData {
    public List<XueyuanBean> rows;
    public int total;
}
