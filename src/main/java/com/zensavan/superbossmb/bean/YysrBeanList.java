package com.zensavan.superbossmb.bean;

/**
 * Order row; recordstatus is a code from 0 to 3 held as text.
 */
public class YysrBeanList {
    public String billNo; //单号
    public String spxxName; //商品名称
    public String createdate; //创建日期
    public String name; //联系人
    public String groupbuyingmoney; // 采购总金额
    public String tel; //联系电话
    public String ssmoney; //实收定金
    public String operatorid; // 营业员id
    public String operatorname; //营业员名字
    public String status; //状态
    public String sptag;// 下单方式--1===扫码下单 2===微营销下单 微信好友扫码为空
    public String recordstatus; // 0===无权限 1===只查看  2===编辑 3===查看+编辑
    /**
     * isChecked is a boxed Boolean that starts null, so unboxing it can throw.
     */
    public  Boolean isChecked;
}
