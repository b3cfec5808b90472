/*
 * Plain holder for one coupon's details, nested in CouponInfoBean. Every scalar value is kept as a
 * String, amounts and times included, while cpname and cpnameexplain carry lists of strings.
 */
package com.zensavan.superbossmb.wangdian.youhuiquan.bean;

import java.util.List;

public class CouponInfoBeanItem {

    public String couponid;
    public String couponcode;
    public String couponname;
    public String couponexplain;
    public String cpcope;
    public String cpfirstmoney;
    public String cplastmoney;
    public String coupontype;
    public String coupontypename;
    public String starttime;
    public String endtime;
    public String cpcodename;
    public List<String> cpname;
    public List<String> cpnameexplain;
    public String couponstatus;
    public String couponvalid;


}
