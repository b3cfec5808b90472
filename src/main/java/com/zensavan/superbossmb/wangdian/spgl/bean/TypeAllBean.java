/*
 * Extends BaseBean and carries one TypeAllItem payload through a plain getter and setter.
 */
package com.zensavan.superbossmb.wangdian.spgl.bean;

import com.example.estewardslib.base.BaseBean;

public class TypeAllBean extends BaseBean{
    private TypeAllItem data;

    public TypeAllItem getData() {
        return data;
    }

    public void setData(TypeAllItem data) {
        this.data = data;
    }
}
