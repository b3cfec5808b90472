/*
 * Four public Strings holding amounts and counts as text, so callers parse them before doing math.
 */
package com.zensavan.superbossmb.bean;

public class ShouyeOrderBean {
    public String amount;//成交额——邀约会员订单总金额
    public String ordernum;//采购订单数量
    public String mtotalnum;// 累计产品数量——邀约会员采购的产品总数量
    public String membersum;//邀约会员总数
}


//邀约会员：所有进件注册下单的会员，或手动绑定已注册的会员为邀约会员
