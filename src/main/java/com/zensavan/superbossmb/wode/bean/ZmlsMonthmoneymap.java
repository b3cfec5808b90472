/*
 * Holds monthsamount, monthzamount and monthqk, all kept as strings.
 */
package com.zensavan.superbossmb.wode.bean;

public class ZmlsMonthmoneymap {

    public String monthsamount;
    public String monthzamount;
    public String monthqk;
}
