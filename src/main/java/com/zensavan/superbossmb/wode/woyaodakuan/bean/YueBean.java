/*
 * Extends BaseBean with a data field holding a YueBeanItem.
 */
package com.zensavan.superbossmb.wode.woyaodakuan.bean;

import com.example.estewardslib.base.BaseBean;

/**
 * 总余额
 */

public class YueBean extends BaseBean{

    public YueBeanItem data;

}
