/*
 * Extends BaseBean with a private TixianSetItem data field reached through getData and setData.
 */
package com.zensavan.superbossmb.wode.bean;

import com.example.estewardslib.base.BaseBean;

public class TixianSetBean extends BaseBean {

    private TixianSetItem data;

    public TixianSetItem getData() {
        return data;
    }

    public void setData(TixianSetItem data) {
        this.data = data;
    }
}
