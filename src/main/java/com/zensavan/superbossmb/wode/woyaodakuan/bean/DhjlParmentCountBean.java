/*
 * Extends BaseBean with a data field holding a DhjlCountBean.
 */
package com.zensavan.superbossmb.wode.woyaodakuan.bean;

import com.example.estewardslib.base.BaseBean;

public class DhjlParmentCountBean extends BaseBean {

    public DhjlCountBean data;

}
