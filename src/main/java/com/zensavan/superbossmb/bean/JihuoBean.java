/*
 * Extends BaseBean with a private JihuoItem data field, exposed by a getter and setter.
 */
package com.zensavan.superbossmb.bean;

import com.example.estewardslib.base.BaseBean;

public class JihuoBean extends BaseBean {
    private JihuoItem data;

    public JihuoItem getData() {
        return data;
    }

    public void setData(JihuoItem data) {
        this.data = data;
    }
}
