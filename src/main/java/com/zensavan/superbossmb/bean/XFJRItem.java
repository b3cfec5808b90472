/*
 * Holds a total, a surplus amount and a total amount as Strings plus a list of Total rows, each
 * behind a getter and setter. It has the same shape as GYLJRItem but uses Total rows instead of
 * Total2.
 */
package com.zensavan.superbossmb.bean;

import java.util.List;

public class XFJRItem {
    private String total;
    private String consumptionSurplusMoney;
    private String consumptionTotalMoney;
    /**
     * getRows hands back the stored list, not a copy, and it stays null until setRows runs.
     */
    private List<Total> rows;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getConsumptionSurplusMoney() {
        return consumptionSurplusMoney;
    }

    public void setConsumptionSurplusMoney(String consumptionSurplusMoney) {
        this.consumptionSurplusMoney = consumptionSurplusMoney;
    }

    public String getConsumptionTotalMoney() {
        return consumptionTotalMoney;
    }

    public void setConsumptionTotalMoney(String consumptionTotalMoney) {
        this.consumptionTotalMoney = consumptionTotalMoney;
    }

    public List<Total> getRows() {
        return rows;
    }

    public void setRows(List<Total> rows) {
        this.rows = rows;
    }
}
