/*
 * Holds one record with order number, creation time, product-name fields, payment method, amount,
 * count, record id and tag. It also has a select flag that no other field depends on. Every member
 * is a plain getter or setter.
 */
package com.zensavan.superbossmb.wangdian.shouru.bean;

public class ShourumingxiItem {
    private String orderno;
    private String createdate;
    private String spxxnamestr;
    /**
     * Stored as text, so codes must be compared with equals, not ==.
     */
    private String paymethod;
    /**
     * A double, so amounts carry binary rounding.
     */
    private double ssmoney;
    private String spxxname;
    /**
     * Stored as text, so it must be parsed before doing arithmetic.
     */
    private String spnum;
    /**
     * A client-side flag that defaults to false and is not derived from any other field.
     */
    private boolean select;
    private String recordid;
    private String sptag;

    public String getSptag() {
        return sptag;
    }

    public void setSptag(String sptag) {
        this.sptag = sptag;
    }

    public String getRecordid() {
        return recordid;
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getPaymethod() {
        return paymethod;
    }

    public void setPaymethod(String paymethod) {
        this.paymethod = paymethod;
    }

    public double getSsmoney() {
        return ssmoney;
    }

    public void setSsmoney(double ssmoney) {
        this.ssmoney = ssmoney;
    }

    public String getSpxxnamestr() {
        return spxxnamestr;
    }

    public void setSpxxnamestr(String spxxnamestr) {
        this.spxxnamestr = spxxnamestr;
    }

    public String getSpnum() {
        return spnum;
    }

    public void setSpnum(String spnum) {
        this.spnum = spnum;
    }

    public String getSpxxname() {
        return spxxname;
    }

    public void setSpxxname(String spxxname) {
        this.spxxname = spxxname;
    }
}
