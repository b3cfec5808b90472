/*
 * Response wrapper whose data payload is a single String value.
 */
package com.zensavan.superbossmb.wangdian.youhuiquan.bean;

import com.example.estewardslib.base.BaseBean;

public class SendCouponCountBean extends BaseBean {
    public String data;
}
