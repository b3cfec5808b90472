/*
 * Public fields are read and written directly; only select has accessors.
 */
package com.zensavan.superbossmb.wangdian.shouru.bean;

public class TixianItem {

/**
 * The money fields are doubles and the times and status are strings, so nothing here parses or
 * checks them.
 */
public double actualAmount;
public double amount;
public String accetpTime;
public double balance;
public String bankCardNo;
public String bankName;
public double chargeAmount;
public String finishTime;
public String fundStatus;
public String merchantOrderNo;
public String publicTag;
public String tradeMemo;
    /**
     * Defaults to false and is not derived from any other field.
     */
    private boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

}
