/*
 * Payload holding the rows of full-gift items returned by the server.
 */
package com.zensavan.superbossmb.wangdian.manzeng.bean;

import java.util.List;

/**
 * 满赠礼集合数据
 */
public class ManzengBeanList {
    public List<ManzengBeanItem> rows;
}
