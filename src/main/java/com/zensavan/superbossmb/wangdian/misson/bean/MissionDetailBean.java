/*
 * Response wrapper for one task's details that adds a MissionDetailItem payload to BaseBean's
 * fields; data is null until set.
 */
package com.zensavan.superbossmb.wangdian.misson.bean;

import com.example.estewardslib.base.BaseBean;

/**
 * 工作任务详情
 */

public class MissionDetailBean extends BaseBean {
    private MissionDetailItem data;

    public MissionDetailItem getData() {
        return data;
    }

    public void setData(MissionDetailItem data) {
        this.data = data;
    }

}
