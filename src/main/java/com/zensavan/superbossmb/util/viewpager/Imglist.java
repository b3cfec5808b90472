/*
 * Holds one banner entry as plain fields with getters and setters; ViewPageUtil reads the image
 * address and the click link from it.
 */
package com.zensavan.superbossmb.util.viewpager;

/**
 * banner图片
 */
public class Imglist {
    /**
     * Click target for the banner; ViewPageUtil opens it only if, after trimming, it starts with
     * http.
     */
    private String linkurl;
    private String jpgorder;
    private int order;
    /**
     * Image address that ViewPageUtil passes to ImageLoader for this banner's ImageView.
     */
    private String imgurl;
    private String sxname;
    private String sxzname;

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getJpgorder() {
        return jpgorder;
    }

    public void setJpgorder(String jpgorder) {
        this.jpgorder = jpgorder;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getSxname() {
        return sxname;
    }

    public void setSxname(String sxname) {
        this.sxname = sxname;
    }

    public String getSxzname() {
        return sxzname;
    }

    public void setSxzname(String sxzname) {
        this.sxzname = sxzname;
    }

}
