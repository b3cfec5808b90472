/*
 * Wraps one TixianListItem payload in data, on top of the fields BaseBean carries.
 */
package com.zensavan.superbossmb.wangdian.shouru.bean;

import com.example.estewardslib.base.BaseBean;

public class TixianListBean extends BaseBean {
    private TixianListItem data;

    public TixianListItem getData() {
        return data;
    }

    public void setData(TixianListItem data) {
        this.data = data;
    }
}
