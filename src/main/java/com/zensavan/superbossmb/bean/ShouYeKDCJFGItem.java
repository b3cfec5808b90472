/*
 * Holds repeat-buy, visit count, submit count and price values as private Strings with getters and
 * setters, plus one public String, pricetype.
 */
package com.zensavan.superbossmb.bean;

public class ShouYeKDCJFGItem {
    private String repeatbuy;
    private String visitcount;
    private String mallsubmitcount;
    private String mallprice;

    public String getVisitcount() {
        return visitcount;
    }

    public void setVisitcount(String visitcount) {
        this.visitcount = visitcount;
    }

    public String getMallsubmitcount() {
        return mallsubmitcount;
    }

    public void setMallsubmitcount(String mallsubmitcount) {
        this.mallsubmitcount = mallsubmitcount;
    }

    public String getMallprice() {
        return mallprice;
    }

    public void setMallprice(String mallprice) {
        this.mallprice = mallprice;
    }

    public String getRepeatbuy() {
        return repeatbuy;
    }

    public void setRepeatbuy(String repeatbuy) {
        this.repeatbuy = repeatbuy;
    }

    /**
     * pricetype is public and has no getter or setter, so it is read and written directly, unlike
     * the other four fields.
     */
    public String pricetype;
}
