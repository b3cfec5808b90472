/*
 * Carries a WeiyedaiMianheItem as the data payload of a BaseBean response, through a plain getter
 * and setter.
 */
package com.zensavan.superbossmb.baoxiang.been;

import com.example.estewardslib.base.BaseBean;

public class WeiyedaiMianheBean extends BaseBean {
    private WeiyedaiMianheItem data;

    public WeiyedaiMianheItem getData() {
        return data;
    }

    public void setData(WeiyedaiMianheItem data) {
        this.data = data;
    }
}
