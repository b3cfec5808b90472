/*
 * Nested in ReportFglResultMap; it keeps all four fields as strings.
 */
package com.zensavan.superbossmb.shouye.report.bean;

public class MaxMicomallSaleorderPriceMap {
    public String ishigh;
    public String avgvisst;
    public String maxvisit;
    public String percentvisit;
}
