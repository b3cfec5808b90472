/*
 * Pairs a type label with a URL; both fields are public and mutable.
 */
package com.zensavan.superbossmb.caigou.bean;

public class CgTypeBean {

    public String type;
    public String url;

    public CgTypeBean(String type, String url) {
        this.type = type;
        this.url = url;
    }
}
