/*
 * Carries a WeiyedaiInfoItem as the data payload of a BaseBean response, through a plain getter
 * and setter.
 */
package com.zensavan.superbossmb.baoxiang.been;

import com.example.estewardslib.base.BaseBean;

public class WeiyedaiInfoBean extends BaseBean {
    private WeiyedaiInfoItem data;

    public WeiyedaiInfoItem getData() {
        return data;
    }

    public void setData(WeiyedaiInfoItem data) {
        this.data = data;
    }
}
