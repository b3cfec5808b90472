/*
 * Extends BaseBean and carries one UpdateCommodityBaseItem payload through a plain getter and
 * setter.
 */
package com.zensavan.superbossmb.wangdian.spgl.bean;

import com.example.estewardslib.base.BaseBean;

public class UpdateCommodifyBaseBean extends BaseBean{
    private UpdateCommodityBaseItem data;

    public UpdateCommodityBaseItem getData() {
        return data;
    }

    public void setData(UpdateCommodityBaseItem data) {
        this.data = data;
    }
}
