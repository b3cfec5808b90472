/*
 * Carries one page of withdrawable orders along with the receiving bank's name and card tail
 * number, all of them read-only through getters.
 */
package com.zensavan.superbossmb.wangdian.shouru.bean;

import java.util.ArrayList;

/**
 * 可提现订单的一页：收款银行名、卡号尾号，rows 为订单行。
 */
public class TixianListItem {
    private String bankname;//银行名称
    private String tailbanknumber;//卡号尾号
    private ArrayList<TxianLItem> rows;

    public String getBankname() {
        return bankname;
    }

    public String getTailbanknumber() {
        return tailbanknumber;
    }

    public ArrayList<TxianLItem> getRows() {
        return rows;
    }
}
