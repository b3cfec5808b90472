/*
 * Extends BaseBean with a private GYLJRItem data field, exposed by a getter and setter.
 */
package com.zensavan.superbossmb.bean;

import com.example.estewardslib.base.BaseBean;

public class GYLJRBean extends BaseBean {
    private GYLJRItem data;

    public GYLJRItem getData() {
        return data;
    }

    public void setData(GYLJRItem data) {
        this.data = data;
    }
}
