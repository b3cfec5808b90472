/*
 * One advert as public Strings: id, name, image path, start and end dates, and context text.
 */
package com.zensavan.superbossmb.bean;

public class AdvertBean {
    public String advertid;
    public String advertname;
    public String filepath; //广告图
    public String begindate; //开启时间
    public String enddate;// 结束时间
    public String context; // 当前问题-答案
}
