/*
 * Carries a TieItem as the data payload of a BaseBean response, through a plain getter and setter.
 */
package com.zensavan.superbossmb.baoxiang.been;

import com.example.estewardslib.base.BaseBean;

public class TieBean extends BaseBean {
    private TieItem data;

    public TieItem getData() {
        return data;
    }

    public void setData(TieItem data) {
        this.data = data;
    }
}
