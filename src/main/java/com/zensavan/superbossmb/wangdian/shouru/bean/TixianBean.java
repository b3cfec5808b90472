/*
 * Wraps one TixiansBean payload in data on top of BaseBean's fields.
 */
package com.zensavan.superbossmb.wangdian.shouru.bean;

import com.example.estewardslib.base.BaseBean;

public class TixianBean extends BaseBean {
    private TixiansBean data;

    public TixiansBean getData() {
        return data;
    }

    public void setData(TixiansBean data) {
        this.data = data;
    }
}
