/*
 * Extends BaseBean with a private GysItem data field, exposed by a getter and setter.
 */
package com.zensavan.superbossmb.bean;

import com.example.estewardslib.base.BaseBean;

public class GysBean extends BaseBean {
    private GysItem data;

    public GysItem getData() {
        return data;
    }

    public void setData(GysItem data) {
        this.data = data;
    }
}
