/*
 * Extends BaseBean with a data field that holds a single FenSiLiuYanItem, exposed through a plain
 * getter and setter.
 */
package com.zensavan.superbossmb.wangdian.fensiguanli.bean;

import com.example.estewardslib.base.BaseBean;

public class FenSiLiuYanBean extends BaseBean {
    private FenSiLiuYanItem data;

    public FenSiLiuYanItem getData() {
        return data;
    }

    public void setData(FenSiLiuYanItem data) {
        this.data = data;
    }
}
