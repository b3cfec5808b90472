/*
 * Read-only wrapper of AgentTaskInfo rows; rows may be null.
 */
package com.zensavan.superbossmb.wangdian.misson.bean;

import java.util.List;

/**
 * 任务下各代理人的进度列表。
 */
public class HgjAgentTaskList {
    private List<AgentTaskInfo> rows;

    public List<AgentTaskInfo> getRows() {
        return rows;
    }
}
