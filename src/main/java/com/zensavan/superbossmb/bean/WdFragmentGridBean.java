/*
 * Describes one grid cell: a label, an image resource id, a Class, and an icon flag with its text.
 */
package com.zensavan.superbossmb.bean;

public class WdFragmentGridBean {
    public String name;
    public int imgUrlRid;
    /**
     * clickUrl holds a raw Class, not a URL string.
     */
    public Class clickUrl;
    public boolean iconIsShow; // icon是否显示圆圈
    public String iconTextContent; //icon内容

    /**
     * The no-arg constructor leaves every field at its default: null, 0 or false.
     */
    public WdFragmentGridBean() {
    }

    public WdFragmentGridBean(String name, int imgUrlRid, Class clickUrl, boolean iconIsShow, String iconTextContent) {
        this.name = name;
        this.imgUrlRid = imgUrlRid;
        this.clickUrl = clickUrl;
        this.iconIsShow = iconIsShow;
        this.iconTextContent = iconTextContent;
    }
}
