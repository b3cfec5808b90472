/*
 * Holds a previewUrl and an spxxname, both starting empty, plus an imgList of strings that starts
 * null.
 */
package com.zensavan.superbossmb.wangdian.spgl.bean;

import java.util.List;

public class SpsjOneItem{
    public String previewUrl;
    public String spxxname;
    public List<String> imgList;

    public SpsjOneItem(){
        previewUrl = "";
        spxxname = "";
    }
}
