/*
 * A payload carrying cansendcount; like the wrappers, it extends BaseBean.
 */
package com.zensavan.superbossmb.wangdian.duanxinchongzhi.bean;

import com.example.estewardslib.base.BaseBean;

public class DxczSmsCountItem extends BaseBean {
    public int cansendcount;
}
