/*
 * A response wrapper whose data payload carries a single resultUrl string.
 */
package com.zensavan.superbossmb.wangdian.duanxinchongzhi.bean;

import com.example.estewardslib.base.BaseBean;

public class DxczBean extends BaseBean {
    public DxczItem data;
}
