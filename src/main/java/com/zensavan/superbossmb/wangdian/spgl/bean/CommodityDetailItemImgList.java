/*
 * Pairs an image URL with its imgId, and both start empty.
 */
package com.zensavan.superbossmb.wangdian.spgl.bean;

public class CommodityDetailItemImgList{
    public String url;
    public String imgId;

    public CommodityDetailItemImgList(){
        url = "";
        imgId = "";
    }
}
