/*
 * Extends BaseBean with one private ZxdvipinfoItem data field, exposed only through a plain getter
 * and setter.
 */
package com.zensavan.superbossmb.baoxiang.zxd.bean;

import com.example.estewardslib.base.BaseBean;

public class ZxdvipinfoBean extends BaseBean {
    private ZxdvipinfoItem data;

    public ZxdvipinfoItem getData() {
        return data;
    }

    public void setData(ZxdvipinfoItem data) {
        this.data = data;
    }
}
