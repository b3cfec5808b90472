/*
 * Extends BaseBean and carries one Spxx payload through a plain getter and setter.
 */
package com.zensavan.superbossmb.wangdian.spgl.bean;

import com.example.estewardslib.base.BaseBean;

public class SpxxBean extends BaseBean {
    private Spxx data;

    public Spxx getData() {
        return data;
    }

    public void setData(Spxx data) {
        this.data = data;
    }
}
