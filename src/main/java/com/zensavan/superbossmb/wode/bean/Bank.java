/*
 * One bank that the withdrawal account can be opened at: its id and display name, both read-only.
 */
package com.zensavan.superbossmb.wode.bean;

/**
 * One bank the withdrawal account may be opened at (an entry of TixianSetItem.listbank).
 */
public class Bank {
    private String id;
    private String bankname;

    public String getId() {
        return id;
    }

    public String getBankname() {
        return bankname;
    }
}
