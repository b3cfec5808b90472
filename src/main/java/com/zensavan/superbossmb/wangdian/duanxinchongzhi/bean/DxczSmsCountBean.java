/*
 * A response wrapper whose data payload reports the cansendcount integer.
 */
package com.zensavan.superbossmb.wangdian.duanxinchongzhi.bean;

import com.example.estewardslib.base.BaseBean;

public class DxczSmsCountBean extends BaseBean {
    public DxczSmsCountItem data;
}
