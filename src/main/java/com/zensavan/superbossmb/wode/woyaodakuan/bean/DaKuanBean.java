/*
 * Extends BaseBean with a data field holding a DaKuanBeanList.
 */
package com.zensavan.superbossmb.wode.woyaodakuan.bean;

import com.example.estewardslib.base.BaseBean;

public class DaKuanBean extends BaseBean{
    public DaKuanBeanList data;
}
