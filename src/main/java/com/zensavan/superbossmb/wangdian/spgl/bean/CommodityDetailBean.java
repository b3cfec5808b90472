/*
 * Extends BaseBean and carries one CommodityDetailItem payload through a plain getter and setter.
 */
package com.zensavan.superbossmb.wangdian.spgl.bean;

import com.example.estewardslib.base.BaseBean;

public class CommodityDetailBean extends BaseBean{
    private CommodityDetailItem data;

    public CommodityDetailItem getData() {
        return data;
    }

    public void setData(CommodityDetailItem data) {
        this.data = data;
    }
}
