/*
 * BaseBean response whose data field carries a single CrkfxItem summary.
 */
package com.zensavan.superbossmb.wangdian.churukufenxi.bean;

import com.example.estewardslib.base.BaseBean;

public class CrkfxBean extends BaseBean{
    public CrkfxItem data;
}
