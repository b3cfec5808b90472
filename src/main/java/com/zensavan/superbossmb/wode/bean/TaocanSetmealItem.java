/*
 * Holds setmealid, enddate, orgid and startdate, all as strings.
 */
package com.zensavan.superbossmb.wode.bean;

public class TaocanSetmealItem {
    public String setmealid;
    public String enddate;
    public String orgid;
    public String startdate;

}
