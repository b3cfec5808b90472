/*
 * Extends BaseBean with a single private ZxdyhqItem data field, read and written through a getter
 * and setter.
 */
package com.zensavan.superbossmb.baoxiang.zxd.bean;

import com.example.estewardslib.base.BaseBean;

public class ZxdyhqBean extends BaseBean {
    private ZxdyhqItem data;

    public ZxdyhqItem getData() {
        return data;
    }

    public void setData(ZxdyhqItem data) {
        this.data = data;
    }
}
