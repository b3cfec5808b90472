/*
 * Both counts are ints, so they default to 0, never null.
 */
package com.zensavan.superbossmb.bean;

public class SyWdddDetailCountItem {
    // 为兜底短信的订单数(status=0, 指新创建的定金尾款支付，一直没支付的)
    public int hgjsmsCount;

    // 为收到短信的订单数(status=1)
    public int micromallBuyRecordCount;

}
