/*
 * success is text, so callers compare it with "true" rather than reading a boolean.
 */
package com.zensavan.superbossmb.wangdian.misson.bean;

/**
 * 发布任务的结果：success 为 "true" 时发布成功。
 */
public class FabuItem {
    private String success;

    public String getSuccess() {
        return success;
    }
}
