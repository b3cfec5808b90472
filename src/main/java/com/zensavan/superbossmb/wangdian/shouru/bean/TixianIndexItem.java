/*
 * Holds a remaining count, an account type, a card tail number, an org id and a bank name. Every
 * member is a plain getter or setter with no checks. Ints default to 0 and strings to null when
 * never set.
 */
package com.zensavan.superbossmb.wangdian.shouru.bean;

public class TixianIndexItem {
    private int remaincount;
    /**
     * An int code; for TxHistoryItem, TixianHistoryAdapter treats 1 as a personal account and
     * every other value as a company account.
     */
    private int accounttype ;
    /**
     * Kept as a String here, so leading zeros survive, unlike the int field of the same name in
     * TxHistoryItem.
     */
    private String tailbanknumber;
    private String orgid;
    private String bankname;

    public int getRemaincount() {
        return remaincount;
    }

    public void setRemaincount(int remaincount) {
        this.remaincount = remaincount;
    }

    public int getAccounttype() {
        return accounttype;
    }

    public void setAccounttype(int accounttype) {
        this.accounttype = accounttype;
    }

    public String getTailbanknumber() {
        return tailbanknumber;
    }

    public void setTailbanknumber(String tailbanknumber) {
        this.tailbanknumber = tailbanknumber;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }
}
