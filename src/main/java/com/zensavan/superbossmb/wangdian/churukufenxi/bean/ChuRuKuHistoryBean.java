/*
 * BaseBean response whose data field carries a ChuRukuHistoryItemList of history rows.
 */
package com.zensavan.superbossmb.wangdian.churukufenxi.bean;

import com.example.estewardslib.base.BaseBean;

public class ChuRuKuHistoryBean extends BaseBean{
    public ChuRukuHistoryItemList data;
}
