/*
 * Extends BaseBean with a single FwHdDetailItem in its public data field.
 */
package com.zensavan.superbossmb.wode.bean;

import com.example.estewardslib.base.BaseBean;

public class FwHdDetailBean extends BaseBean {

    public FwHdDetailItem data;
}
