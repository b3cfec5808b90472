/*
 * One top-up record row, which DxczDetailItemAdapter renders field by field.
 */
package com.zensavan.superbossmb.wangdian.duanxinchongzhi.bean;

public class CzjlItemDetail {
    public int cansendcount;
    public int fee;
    public String status;
    public String payChannel;
    public String operatetime;
}
