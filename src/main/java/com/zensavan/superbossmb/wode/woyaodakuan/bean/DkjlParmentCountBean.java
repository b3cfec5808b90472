/*
 * Extends BaseBean with a data field holding a DkjlCountBean.
 */
package com.zensavan.superbossmb.wode.woyaodakuan.bean;

import com.example.estewardslib.base.BaseBean;

public class DkjlParmentCountBean extends BaseBean {


    public DkjlCountBean data;

}
