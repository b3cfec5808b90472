/*
 * Extends BaseBean with a private XFJRItem data field, exposed by a getter and setter.
 */
package com.zensavan.superbossmb.bean;

import com.example.estewardslib.base.BaseBean;

public class XFJRBean extends BaseBean {
    private XFJRItem data;

    public XFJRItem getData() {
        return data;
    }

    public void setData(XFJRItem data) {
        this.data = data;
    }
}
