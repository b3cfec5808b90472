/*
 * One parameter entry: a title, a value and an ifmain flag, each starting empty.
 */
package com.zensavan.superbossmb.wangdian.spgl.bean;

public class CommodityDetailItemParam{
    public String paramtitle, paramvalue, ifmain;

    public CommodityDetailItemParam(){
        paramtitle = "";
        paramvalue = "";
        ifmain = "";
    }
}
