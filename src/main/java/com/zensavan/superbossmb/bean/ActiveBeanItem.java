/*
 * Four public String fields read and written directly, all null until assigned.
 */
package com.zensavan.superbossmb.bean;

public class ActiveBeanItem {
    public String packageName;//套餐包名称
    public String packageEnd;//套餐到期
    public String activityId;
    public String signStatus;
}
