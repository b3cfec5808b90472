/*
 * All values are Strings, so tasktarget and completenum must be parsed before any arithmetic, e.g.
 * a completion ratio.
 */
package com.zensavan.superbossmb.wangdian.misson.bean;

/**
 * 一个任务的内容、目标数和已完成数。
 */
public class HgjTaskInfo {
    private String taskcontent;//任务内容
    private String tasktarget;//任务目标数
    private String completenum;//已完成数

    public String getTaskcontent() {
        return taskcontent;
    }

    public String getTasktarget() {
        return tasktarget;
    }

    public String getCompletenum() {
        return completenum;
    }
}
