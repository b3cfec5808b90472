/*
 * Two public Strings per entry. count is text, so it must be parsed before any arithmetic.
 */
package com.zensavan.superbossmb.bean;

public class MessageBean {
    public String opttype;// 类型（1待支付；2拼团中；3已完成；4退货退款）
    public String count;// 条数
}
