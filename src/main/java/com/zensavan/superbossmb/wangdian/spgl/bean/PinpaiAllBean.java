/*
 * Extends BaseBean and carries one PinpaiAllItem payload through a plain getter and setter.
 */
package com.zensavan.superbossmb.wangdian.spgl.bean;

import com.example.estewardslib.base.BaseBean;

public class PinpaiAllBean extends BaseBean{
    private PinpaiAllItem data;

    public PinpaiAllItem getData() {
        return data;
    }

    public void setData(PinpaiAllItem data) {
        this.data = data;
    }
}
