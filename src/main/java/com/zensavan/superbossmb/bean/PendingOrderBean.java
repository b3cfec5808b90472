/*
 * Two public Strings: an order count and an order type code, compared as text.
 */
package com.zensavan.superbossmb.bean;

public class PendingOrderBean {
    public String ordernum;// 订单数量
    public String ordertype;// 订单类型（1采购容化订单2微营销拼团订单3采购微店订单）
}
