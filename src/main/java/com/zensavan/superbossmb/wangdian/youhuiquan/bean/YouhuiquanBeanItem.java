/*
 * Plain holder for one entry of a YouhuiquanBean list. All fields are Strings, and unlike in
 * CouponInfoBeanItem, cpname and cpnameexplain here are single Strings rather than lists.
 */
package com.zensavan.superbossmb.wangdian.youhuiquan.bean;

public class YouhuiquanBeanItem {
    public String couponid;
    public String couponcode;
    public String couponname;
    public String couponvalid;
    public String cpcodename;
    public String cpcope;
    public String cpfirstmoney;
    public String cplastmoney;
    public String endtime;
    public String issend;
    public String starttime;
    public String usecount;
    public String isget;
    public String isoff;
    public String cpname;
    public String cpnameexplain;
    public String couponstatus;

    public String orgid;
    public String birthdaycoupon;
}
