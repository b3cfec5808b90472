/*
 * Response wrapper that adds a DailiItem payload to the fields inherited from BaseBean; data stays
 * null until set.
 */
package com.zensavan.superbossmb.wangdian.misson.bean;

import com.example.estewardslib.base.BaseBean;

public class DailiBean extends BaseBean {
    private DailiItem data;

    public DailiItem getData() {
        return data;
    }

    public void setData(DailiItem data) {
        this.data = data;
    }
}
