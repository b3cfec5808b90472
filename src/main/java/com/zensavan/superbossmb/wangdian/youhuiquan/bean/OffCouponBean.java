/*
 * Response wrapper whose data payload is a single String rather than a structured object.
 */
package com.zensavan.superbossmb.wangdian.youhuiquan.bean;

import com.example.estewardslib.base.BaseBean;

public class OffCouponBean extends BaseBean {
    public String data;
}
