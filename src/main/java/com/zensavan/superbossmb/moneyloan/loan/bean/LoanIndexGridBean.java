/*
 * Describes one grid menu cell: image resource id, title, description, a target activity class, an
 * extra string and a url, all set through the constructor. LoanIndexGridAdapter reads only the
 * first three.
 */
package com.zensavan.superbossmb.moneyloan.loan.bean;

public class LoanIndexGridBean {
    public int imgid;
    public String msg;
    public String content;
    public Class toActivityClass;
    public String putExtra;
    public String url;

    public LoanIndexGridBean(int imgid, String msg, String content, Class toActivityClass, String putExtra, String url) {
        this.imgid = imgid;
        this.msg = msg;
        this.content = content;
        this.toActivityClass = toActivityClass;
        this.putExtra = putExtra;
        this.url = url;
    }
}
