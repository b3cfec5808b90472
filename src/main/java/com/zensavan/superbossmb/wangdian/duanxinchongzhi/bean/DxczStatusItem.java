/*
 * The order status string that DxczWait matches against the TRADE_ codes and SUCCESS.
 */
package com.zensavan.superbossmb.wangdian.duanxinchongzhi.bean;

public class DxczStatusItem {
    public String status;
}
