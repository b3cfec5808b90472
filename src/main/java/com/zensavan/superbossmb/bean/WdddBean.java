/*
 * Extends BaseBean with a private WdddItem data field, exposed by a getter and setter.
 */
package com.zensavan.superbossmb.bean;

import com.example.estewardslib.base.BaseBean;

public class WdddBean extends BaseBean {
    private WdddItem data;

    public WdddItem getData() {
        return data;
    }

    public void setData(WdddItem data) {
        this.data = data;
    }
}
