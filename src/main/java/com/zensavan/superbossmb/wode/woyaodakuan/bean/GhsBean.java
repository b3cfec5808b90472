/*
 * Extends BaseBean with a data field holding a GhsBeanList.
 */
package com.zensavan.superbossmb.wode.woyaodakuan.bean;

import com.example.estewardslib.base.BaseBean;

public class GhsBean extends BaseBean{

    public GhsBeanList data ;

}
