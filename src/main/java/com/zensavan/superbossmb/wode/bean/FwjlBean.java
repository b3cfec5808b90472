/*
 * Extends BaseBean with one FwjlItem in its public data field.
 */
package com.zensavan.superbossmb.wode.bean;

import com.example.estewardslib.base.BaseBean;

public class FwjlBean extends BaseBean {

    public FwjlItem data;
}
