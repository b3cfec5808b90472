/*
 * Extends BaseBean with a data field that holds a single FenSiDetailItem, exposed through a plain
 * getter and setter.
 */
package com.zensavan.superbossmb.wangdian.fensiguanli.bean;

import com.example.estewardslib.base.BaseBean;

public class FenSiDetailBean extends BaseBean {
    private FenSiDetailItem data;

    public FenSiDetailItem getData() {
        return data;
    }

    public void setData(FenSiDetailItem data) {
        this.data = data;
    }
}
