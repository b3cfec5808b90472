/*
 * Response wrapper for publishing a task that adds a FabuItem payload to BaseBean's fields; data
 * is null until set.
 */
package com.zensavan.superbossmb.wangdian.misson.bean;

import com.example.estewardslib.base.BaseBean;

/**
 * 发布任务实体类
 */

public class FabuBean extends BaseBean {

    private FabuItem data;

    public FabuItem getData() {
        return data;
    }

    public void setData(FabuItem data) {
        this.data = data;
    }

}
