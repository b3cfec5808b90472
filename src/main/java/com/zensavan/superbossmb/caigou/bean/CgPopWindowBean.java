/*
 * A row model for the pop-up lists: an icon resource id, a label, and a checked flag that the
 * constructor leaves false.
 */
package com.zensavan.superbossmb.caigou.bean;

public class CgPopWindowBean {

    public int imgRid;
    public String name;
    public boolean isChecked;

    public CgPopWindowBean(int imgRid, String name) {
        this.imgRid = imgRid;
        this.name = name;
    }
}
