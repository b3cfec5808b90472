/*
 * Holds a year rate, a charge standard and a due time as Strings with plain getters and setters.
 */
package com.zensavan.superbossmb.bean;

/**
 * Unlike PrivilegeOpenIngDTO, this class does not implement Serializable.
 */
public class PrivilegeOpenNoDTO {

    private String yearRate;
    private String chargeStandard;
    private String dueTime;

    public String getYearRate() {
        return yearRate;
    }

    public void setYearRate(String yearRate) {
        this.yearRate = yearRate;
    }

    public String getChargeStandard() {
        return chargeStandard;
    }

    public void setChargeStandard(String chargeStandard) {
        this.chargeStandard = chargeStandard;
    }

    public String getDueTime() {
        return dueTime;
    }

    public void setDueTime(String dueTime) {
        this.dueTime = dueTime;
    }
}
