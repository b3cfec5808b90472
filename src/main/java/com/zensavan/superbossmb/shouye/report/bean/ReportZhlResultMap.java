/*
 * Wraps only the percenton map reached through ReportZhlItem.resultMap.
 */
package com.zensavan.superbossmb.shouye.report.bean;

public class ReportZhlResultMap {
    public ReportZhlMicomallSaleorderPercentonMap micomallSaleorderPercentonMap;
}
