/*
 * Read-only reply wrapper; success is text and resultMap may be null, so check both before use.
 */
package com.zensavan.superbossmb.wangdian.misson.bean;

/**
 * 任务详情的回复数据：success 与任务信息 resultMap。
 */
public class MissionDetailItem {
    private String success;
    private ResultMap resultMap;

    public String getSuccess() {
        return success;
    }

    public ResultMap getResultMap() {
        return resultMap;
    }
}
