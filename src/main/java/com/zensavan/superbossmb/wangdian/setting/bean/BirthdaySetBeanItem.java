/*
 * Plain data holder with only public String fields, so even the money and switch values stay text
 * and callers must parse them.
 */
package com.zensavan.superbossmb.wangdian.setting.bean;

public class BirthdaySetBeanItem {
    public  String smsbrithdayid;
    public String couponswitch;
    public String cpfirstmoney;
    public String cplastmoney;
    public String withinday;
    public String sendcontent;
    public String smsid;
    public String smssendstatus;
    public String couponid;
    public String smsswitch;

    public String orgid;

}
