/*
 * Holds a total, a surplus money amount and a total money amount, all as Strings, plus a list of
 * Total2 rows, each behind a plain getter and setter.
 */
package com.zensavan.superbossmb.bean;

import java.util.List;

public class GYLJRItem {
    private String total;
    private String supplyChainSurplusMoney;
    private String supplyChainTotalMoney;
    /**
     * getRows returns the stored list itself rather than a copy, so a caller's edits show up here.
     * The list is null until setRows is called.
     */
    private List<Total2> rows;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getSupplyChainSurplusMoney() {
        return supplyChainSurplusMoney;
    }

    public void setSupplyChainSurplusMoney(String supplyChainSurplusMoney) {
        this.supplyChainSurplusMoney = supplyChainSurplusMoney;
    }

    public String getSupplyChainTotalMoney() {
        return supplyChainTotalMoney;
    }

    public void setSupplyChainTotalMoney(String supplyChainTotalMoney) {
        this.supplyChainTotalMoney = supplyChainTotalMoney;
    }

    public List<Total2> getRows() {
        return rows;
    }

    public void setRows(List<Total2> rows) {
        this.rows = rows;
    }
}
