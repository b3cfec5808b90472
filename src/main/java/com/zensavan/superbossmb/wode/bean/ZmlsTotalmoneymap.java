/*
 * Holds orgid plus totalsamount, totalzamount and totalqk, all as strings.
 */
package com.zensavan.superbossmb.wode.bean;

public class ZmlsTotalmoneymap {

    public String orgid;
    public String totalsamount;
    public String totalzamount;
    public String totalqk;
}
