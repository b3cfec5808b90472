/*
 * Extends BaseBean with a data field holding a DkjlBean.
 */
package com.zensavan.superbossmb.wode.woyaodakuan.bean;

import com.example.estewardslib.base.BaseBean;

public class DkjlParmentBean extends BaseBean {

    public DkjlBean data;


}
