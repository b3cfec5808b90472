/*
 * Holds a single onSite string, which starts as null because no constructor sets it.
 */
package com.zensavan.superbossmb.wangdian.spgl.bean;

public class DpIsShowItem{
    public String onSite;
}
