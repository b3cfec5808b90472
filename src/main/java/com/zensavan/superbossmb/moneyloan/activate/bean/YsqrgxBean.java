/*
 * Holds a name and a value string as a public, mutable pair.
 */
package com.zensavan.superbossmb.moneyloan.activate.bean;

public class YsqrgxBean {
    public String name;
    public String value;

    public YsqrgxBean(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
