/*
 * Element type of the visit list in ReportFglResultMap, with three string fields.
 */
package com.zensavan.superbossmb.shouye.report.bean;

public class MicomallSaleorderVisitItem {
    public String visittime;
    public String saleordervisitcount;
    public String membervisitcount;
}
