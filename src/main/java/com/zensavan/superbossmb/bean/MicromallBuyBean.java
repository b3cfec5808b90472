/*
 * Two public Strings, an order count and an order amount, both kept as text.
 */
package com.zensavan.superbossmb.bean;

public class MicromallBuyBean {
    public String micromallBuyNum;// 微营销订单数量
    public String micromallBuyMomey;// 微营销订单金额
}
