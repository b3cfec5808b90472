/*
 * Extends BaseBean with a data field that holds a single GouwuintentItem, exposed through a plain
 * getter and setter.
 */
package com.zensavan.superbossmb.wangdian.fensiguanli.bean;

import com.example.estewardslib.base.BaseBean;

public class GouwuintentBean extends BaseBean {
    private GouwuintentItem data;

    public GouwuintentItem getData() {
        return data;
    }

    public void setData(GouwuintentItem data) {
        this.data = data;
    }
}
