/*
 * Extends BaseBean with a data field that holds a single FenSiListItem, exposed through a plain
 * getter and setter.
 */
package com.zensavan.superbossmb.wangdian.fensiguanli.bean;

import com.example.estewardslib.base.BaseBean;

public class FenSiListBean extends BaseBean {
    private FenSiListItem data;

    public FenSiListItem getData() {
        return data;
    }

    public void setData(FenSiListItem data) {
        this.data = data;
    }
}
