/*
 * Response wrapper whose data field holds one coupon's details as a CouponInfoBeanItem.
 */
package com.zensavan.superbossmb.wangdian.youhuiquan.bean;

import com.example.estewardslib.base.BaseBean;

public class CouponInfoBean extends BaseBean {

    public CouponInfoBeanItem data;


}
