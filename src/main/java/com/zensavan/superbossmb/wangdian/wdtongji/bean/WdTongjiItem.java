/*
 * Middle layer of the statistics response, holding the success flag and the result map.
 */
package com.zensavan.superbossmb.wangdian.wdtongji.bean;

public class WdTongjiItem {
    /**
     * 复合实体类
     */
    public WdTongjiMap resultMap;
    /**
     * 请求是否成功
     */
    public String success;
}
