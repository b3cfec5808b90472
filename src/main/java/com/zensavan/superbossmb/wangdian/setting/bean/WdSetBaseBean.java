/*
 * BaseBean subclass that keeps its single WdSetBeanItem private, reachable only through the getter
 * and setter pair.
 */
package com.zensavan.superbossmb.wangdian.setting.bean;

import com.example.estewardslib.base.BaseBean;

public class WdSetBaseBean extends BaseBean {

    private WdSetBeanItem data;

    public WdSetBeanItem getData() {
        return data;
    }

    public void setData(WdSetBeanItem data) {
        this.data = data;
    }
}
