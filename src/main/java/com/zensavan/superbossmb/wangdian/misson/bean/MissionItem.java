/*
 * Read-only wrapper of MissionRows; rows may be null.
 */
package com.zensavan.superbossmb.wangdian.misson.bean;

import java.util.List;

/**
 * 任务列表的一页：rows 为任务行。
 */
public class MissionItem {
    private List<MissionRows> rows;

    public List<MissionRows> getRows() {
        return rows;
    }
}
