/*
 * One guide notice entry with its name, dates and highstatus flag; GuideBookAdapter displays only
 * noticename.
 */
package com.zensavan.superbossmb.wangdian.kaidianGuide.bean;

import java.util.List;

public class NewGuideBeanItem {

    public String noticeid;//公告id
    public String noticename;//公告名称
    public List<Object> noticemenu;
    public String noticemenustr;
    public String createdate;//创建时间
    public String operatorid;
    public String begindate;//开始日期
    public String enddate;//结束日期
    public String highstatus;//是否重点

}
