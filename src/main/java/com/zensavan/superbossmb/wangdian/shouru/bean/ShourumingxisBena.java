/*
 * Wraps a ShourumingxiBean payload, not a ShourumingxiItem, in data on top of BaseBean's fields.
 */
package com.zensavan.superbossmb.wangdian.shouru.bean;

import com.example.estewardslib.base.BaseBean;

public class ShourumingxisBena extends BaseBean {
    private ShourumingxiBean data;

    public ShourumingxiBean getData() {
        return data;
    }

    public void setData(ShourumingxiBean data) {
        this.data = data;
    }
}
