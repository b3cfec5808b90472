/*
 * Three read-only card fields plus isselect, which starts false and is the only field with a
 * setter, so list code can mark and unmark a card.
 */
package com.zensavan.superbossmb.bean;

/**
 * One bank card bound to the member; isselect marks the card picked in a list.
 */
public class BankInfo {
    private String bankCard;
    private String bankName;
    private String bankType;
    private boolean isselect;

    public String getBankCard() {
        return bankCard;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankType() {
        return bankType;
    }

    public boolean isselect() {
        return isselect;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }
}
