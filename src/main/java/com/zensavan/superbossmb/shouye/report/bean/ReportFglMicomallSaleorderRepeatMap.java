/*
 * Plain holder whose first three counters are ints and whose other fields are strings;
 * ReportFglResultMap uses this one type for two of its fields.
 */
package com.zensavan.superbossmb.shouye.report.bean;

public class ReportFglMicomallSaleorderRepeatMap {
    public int buyone;
    public int buytwo;
    public int buyzeros;
    public String buymax;
    public String repeatbuy;
    public String totalmomey;
    public String totalmomeytype;
    public String totalpeople;
    public String averageprice;
    public String averagepricetype;
    public String maxprice;
    public String maxpricetype;
    public String createdate;
}
