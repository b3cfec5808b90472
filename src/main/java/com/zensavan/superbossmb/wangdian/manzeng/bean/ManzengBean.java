/*
 * Response wrapper whose data field holds the full-gift list payload.
 */
package com.zensavan.superbossmb.wangdian.manzeng.bean;

import com.example.estewardslib.base.BaseBean;

/**
 * 满赠礼集合
 */
public class ManzengBean extends BaseBean {
    public ManzengBeanList data;
}
