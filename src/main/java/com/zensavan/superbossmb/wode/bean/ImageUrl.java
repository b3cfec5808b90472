/*
 * Single-field holder for one string kept in imageurl.
 */
package com.zensavan.superbossmb.wode.bean;

public class ImageUrl {

    public String imageurl;
}
