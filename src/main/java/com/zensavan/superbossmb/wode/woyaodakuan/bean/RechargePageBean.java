/*
 * A BaseBean whose data is a single string rather than a nested object.
 */
package com.zensavan.superbossmb.wode.woyaodakuan.bean;

import com.example.estewardslib.base.BaseBean;

public class RechargePageBean extends BaseBean {

    public String data;


}
