/*
 * Extends BaseBean and carries one CommoditySxjListItem payload through a plain getter and setter.
 */
package com.zensavan.superbossmb.wangdian.spgl.bean;

import com.example.estewardslib.base.BaseBean;

public class CommoditySxjListBean extends BaseBean {
    private CommoditySxjListItem data;

    public CommoditySxjListItem getData() {
        return data;
    }

    public void setData(CommoditySxjListItem data) {
        this.data = data;
    }
}
