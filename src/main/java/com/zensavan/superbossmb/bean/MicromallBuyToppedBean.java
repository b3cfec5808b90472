package com.zensavan.superbossmb.bean;

/**
 * spprice is a boxed Double and may be null, so unboxing it can throw.
 */
public class MicromallBuyToppedBean {
    public String spxxno;//商品id
    public String spxxname;//商品名称
    public String zsjurl;//封面图片
    public Double spprice;//单价
    public String sumbuynum;//销量
    public String kcnum;//库存
}
