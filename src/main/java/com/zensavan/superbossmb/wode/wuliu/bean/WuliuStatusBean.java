/*
 * Server response wrapper extending BaseBean whose data payload is a WuliuStatusItem.
 */
package com.zensavan.superbossmb.wode.wuliu.bean;

import com.example.estewardslib.base.BaseBean;

public class WuliuStatusBean extends BaseBean {
    public WuliuStatusItem data;
}
