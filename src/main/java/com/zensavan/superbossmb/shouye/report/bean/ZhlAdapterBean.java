package com.zensavan.superbossmb.shouye.report.bean;

/**
 * One entry of a report's period spinner: its label, the number of days it covers and whether it
 * is the chosen one.
 */
public class ZhlAdapterBean {
    public String name;
    public int value;
    public boolean isChecked;

    public ZhlAdapterBean(String name, int value, boolean isChecked) {
        this.name = name;
        this.value = value;
        this.isChecked = isChecked;
    }
}
