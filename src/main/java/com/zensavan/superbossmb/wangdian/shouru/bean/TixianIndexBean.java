/*
 * Wraps one TixianIndexItem payload in data on top of BaseBean's fields.
 */
package com.zensavan.superbossmb.wangdian.shouru.bean;

import com.example.estewardslib.base.BaseBean;

public class TixianIndexBean extends BaseBean {
    private TixianIndexItem data;

    public TixianIndexItem getData() {
        return data;
    }

    public void setData(TixianIndexItem data) {
        this.data = data;
    }
}
