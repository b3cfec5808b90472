package com.zensavan.superbossmb.wangdian.manzeng.bean;

import java.io.Serializable;

/**
 * 满赠礼
 */
public class ManzengBeanItem implements Serializable{
    //ID
    public String id;
    //活动名称
    public String giftname;
    //满多少钱
    public String fullmoney;
    //创建日期
    public String createdate;
    //开始时间
    public String startdate;
    //结束时间
    public String enddate;
    //是否上架
    public String status;
    //仅对新用户
    public String type;
    //发放张数
    public String grantnum;
    //活动状态
    public String activitystatus;
    //组织ID
    public String orgid;
}
