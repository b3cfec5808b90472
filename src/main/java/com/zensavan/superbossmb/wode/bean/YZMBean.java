/*
 * Extends BaseBean with a private YZMItem data field accessed through getData and setData.
 */
package com.zensavan.superbossmb.wode.bean;

import com.example.estewardslib.base.BaseBean;

public class YZMBean extends BaseBean {


    private YZMItem data;

    public YZMItem getData() {
        return data;
    }

    public void setData(YZMItem data) {
        this.data = data;
    }
}
