/*
 * Extends BaseBean with a private ShouYeKDCJFGItem data field, exposed through a getter and
 * setter.
 */
package com.zensavan.superbossmb.bean;

import com.example.estewardslib.base.BaseBean;

public class ShouYeKDCJFGBean extends BaseBean {
    private ShouYeKDCJFGItem data;

    public ShouYeKDCJFGItem getData() {
        return data;
    }

    public void setData(ShouYeKDCJFGItem data) {
        this.data = data;
    }
}
