/*
 * Extends BaseBean with a data field holding a DhjlBean.
 */
package com.zensavan.superbossmb.wode.woyaodakuan.bean;

import com.example.estewardslib.base.BaseBean;

public class DhjlParmentBean extends BaseBean {

    public DhjlBean data;

}
