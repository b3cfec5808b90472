/*
 * Extends BaseBean with a data field holding a RechargeOrderBeanItem.
 */
package com.zensavan.superbossmb.wode.woyaodakuan.bean;

import com.example.estewardslib.base.BaseBean;

public class RechargeOrderBean extends BaseBean {

    public RechargeOrderBeanItem data;

}
