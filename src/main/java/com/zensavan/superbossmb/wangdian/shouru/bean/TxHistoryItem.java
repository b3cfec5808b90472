/*
 * Holds one record that TixianHistoryAdapter shows as a row. The adapter reads every field except
 * drawid and tailbanknumber. It also rewrites select on each bind to decide whether a date header
 * shows.
 */
package com.zensavan.superbossmb.wangdian.shouru.bean;

public class TxHistoryItem {
    /**
     * TixianHistoryAdapter shows the personal label for 1 and the company label for anything else.
     */
    private int accounttype;
    private int drawid;
    /**
     * Stored as an int, so leading zeros such as in "0123" cannot be kept.
     */
    private int tailbanknumber;
    /**
     * The adapter recognizes "0", "1" and "2" and calls equals on this value, so it must not be
     * null when a row is bound.
     */
    private String drawstatus;
    private double drawmoney;
    private String bankname;
    /**
     * The first ten characters act as the day key for grouping; a null or shorter value skips the
     * header update.
     */
    private String createdate;
    /**
     * Set by the adapter: true when the row starts a new day.
     */
    private boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getTailbanknumber() {
        return tailbanknumber;
    }

    public void setTailbanknumber(int tailbanknumber) {
        this.tailbanknumber = tailbanknumber;
    }

    public int getAccounttype() {
        return accounttype;
    }

    public void setAccounttype(int accounttype) {
        this.accounttype = accounttype;
    }

    public int getDrawid() {
        return drawid;
    }

    public void setDrawid(int drawid) {
        this.drawid = drawid;
    }

    public double getDrawmoney() {
        return drawmoney;
    }

    public void setDrawmoney(double drawmoney) {
        this.drawmoney = drawmoney;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getDrawstatus() {
        return drawstatus;
    }

    public void setDrawstatus(String drawstatus) {
        this.drawstatus = drawstatus;
    }

}
