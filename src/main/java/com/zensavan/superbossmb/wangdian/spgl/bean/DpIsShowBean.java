/*
 * Carries a DpIsShowItem in a public data field on top of BaseBean.
 */
package com.zensavan.superbossmb.wangdian.spgl.bean;

import com.example.estewardslib.base.BaseBean;

public class DpIsShowBean extends BaseBean{
    public DpIsShowItem data;
}
