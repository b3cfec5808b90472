/*
 * Read-only; info arrives preformatted, e.g. "3/10", so showing it needs no arithmetic.
 */
package com.zensavan.superbossmb.wangdian.misson.bean;

/**
 * 任务详情中一个代理人的进度：info 为 "完成数/目标数"。
 */
public class AgentTaskInfo {
    private String name;//代理人名称
    private String info;//完成数/目标数

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }
}
