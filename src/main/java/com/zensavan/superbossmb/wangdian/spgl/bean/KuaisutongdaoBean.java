/*
 * Extends BaseBean and carries one KuaisutongdaoItem payload through a plain getter and setter.
 */
package com.zensavan.superbossmb.wangdian.spgl.bean;

import com.example.estewardslib.base.BaseBean;

public class KuaisutongdaoBean extends BaseBean {
    private KuaisutongdaoItem data;

    public KuaisutongdaoItem getData() {
        return data;
    }

    public void setData(KuaisutongdaoItem data) {
        this.data = data;
    }
}
