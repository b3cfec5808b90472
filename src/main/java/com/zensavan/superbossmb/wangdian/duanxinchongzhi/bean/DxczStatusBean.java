/*
 * The status query response; DxczWait reads data.status only after isok passes.
 */
package com.zensavan.superbossmb.wangdian.duanxinchongzhi.bean;

import com.example.estewardslib.base.BaseBean;

public class DxczStatusBean extends BaseBean {
    public DxczStatusItem data;
}
