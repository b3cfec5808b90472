/*
 * One banner as public Strings: id, name, image path and link.
 */
package com.zensavan.superbossmb.bean;

public class ShouyeBannerItem {
    public String advertid;
    public String advertname;
    public String filepath;
    public String linkurl; // 跳转链接
}
