/*
 * Holder of three string fields and two int counters, reached through ReportZhlResultMap.
 */
package com.zensavan.superbossmb.shouye.report.bean;

public class ReportZhlMicomallSaleorderPercentonMap {
    public String createtime;
    public String percentonversion;
    public String operationtime;
    public int momeycount;
    public int visitcount;
}
