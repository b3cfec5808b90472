/*
 * Extends BaseBean with a ShouyeBeanItem data field that is public yet also has a getter and
 * setter.
 */
package com.zensavan.superbossmb.bean;

import com.example.estewardslib.base.BaseBean;

public class ShouyeBean extends BaseBean {
    public ShouyeBeanItem data;

    public ShouyeBeanItem getData() {
        return data;
    }

    public void setData(ShouyeBeanItem data) {
        this.data = data;
    }
}
