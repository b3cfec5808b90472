/*
 * Holds a display name paired with a URL string, both public and mutable.
 */
package com.zensavan.superbossmb.moneyloan.activate.bean;

public class FwxyBean {
    public String name;
    public String url;

    public FwxyBean(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
