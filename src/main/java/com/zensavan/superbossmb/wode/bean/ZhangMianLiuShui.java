/*
 * Row bound by ZhangMianLiuShuiAdapter; when isbig is set (it defaults to false), the row's date
 * labels turn blue.
 */
package com.zensavan.superbossmb.wode.bean;

public class ZhangMianLiuShui {

    public String qk;
    public String samount;
    public String createtime;
    public String zamount;
    public boolean isbig = false;
}
