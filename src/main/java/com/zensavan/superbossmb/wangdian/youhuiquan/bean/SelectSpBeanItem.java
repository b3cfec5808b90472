/*
 * Holder for one entry's string fields, plus a boolean selected flag that starts false and is
 * separate from the string ischecked.
 */
package com.zensavan.superbossmb.wangdian.youhuiquan.bean;

public class SelectSpBeanItem {

    public String spxxno;
    public String spxxname;
    public String sptag;
    public String lsprice;
    public String kcnum;
    public String ischecked;

    public boolean selected = false;
}
