/*
 * Holds total and today money amounts and counts as private Strings with getters and setters, plus
 * a public orgphoto String.
 */
package com.zensavan.superbossmb.bean;

public class WdddItem {
    private String totalmoney;
    private String totalmoneytoday;
    /**
     * orgphoto is public and has no accessor, unlike the other four fields, so it is read
     * directly.
     */
    public String orgphoto;
    private String microcount;
    private String microcounttoday;

    public String getTotalmoney() {
        return totalmoney;
    }

    public void setTotalmoney(String totalmoney) {
        this.totalmoney = totalmoney;
    }

    public String getTotalmoneytoday() {
        return totalmoneytoday;
    }

    public void setTotalmoneytoday(String totalmoneytoday) {
        this.totalmoneytoday = totalmoneytoday;
    }

    public String getMicrocount() {
        return microcount;
    }

    public void setMicrocount(String microcount) {
        this.microcount = microcount;
    }

    public String getMicrocounttoday() {
        return microcounttoday;
    }

    public void setMicrocounttoday(String microcounttoday) {
        this.microcounttoday = microcounttoday;
    }
}
