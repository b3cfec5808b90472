/*
 * A payload holding only the resultUrl string returned in a DxczBean.
 */
package com.zensavan.superbossmb.wangdian.duanxinchongzhi.bean;

public class DxczItem {
    public String resultUrl;
}
