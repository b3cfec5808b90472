/*
 * Wraps one TixiansHistoryBean payload in data, on top of the fields BaseBean carries.
 */
package com.zensavan.superbossmb.wangdian.shouru.bean;

import com.example.estewardslib.base.BaseBean;

public class TixianBeanHistory extends BaseBean {
    private TixiansHistoryBean data;

    public TixiansHistoryBean getData() {
        return data;
    }

    public void setData(TixiansHistoryBean data) {
        this.data = data;
    }
}
