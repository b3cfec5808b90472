/*
 * Extends BaseBean with one TaocanItem in its public data field.
 */
package com.zensavan.superbossmb.wode.bean;

import com.example.estewardslib.base.BaseBean;

public class TaoCanBean extends BaseBean {

    public TaocanItem data;

}
