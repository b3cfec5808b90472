/*
 * Response for the task list: MissionFragment first checks isok() from BaseBean, then reads the
 * MissionRows list through the MissionItem held in data.
 */
package com.zensavan.superbossmb.wangdian.misson.bean;

import com.example.estewardslib.base.BaseBean;

/**
 * 任务实体类
 */

public class Missionbean extends BaseBean {
    private MissionItem data;

    public MissionItem getData() {
        return data;
    }

    public void setData(MissionItem data) {
        this.data = data;
    }
}
