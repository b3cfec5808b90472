/*
 * Three public string fields; WdSetBeanItem.urlList holds a list of these.
 */
package com.zensavan.superbossmb.wangdian.setting.bean;

public class WdSetImage {
    public String orderno;
    public String orgid;
    public String orgphoto;
}
