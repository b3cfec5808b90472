/*
 * Single-field holder whose one string sits in the upper-case field IMGURL.
 */
package com.zensavan.superbossmb.wode.bean;

public class ImgUrl {

    public String IMGURL;
}
