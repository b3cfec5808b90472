/*
 * Groups what ReportFglItem.resultMap holds: a list of visit items, one price map, and two fields
 * sharing one type.
 */
package com.zensavan.superbossmb.shouye.report.bean;

import java.util.List;

public class ReportFglResultMap {
    public List<MicomallSaleorderVisitItem> micomallSaleorderVisitMap;
    public MaxMicomallSaleorderPriceMap maxmicomallSaleorderPriceMap;
    public ReportFglMicomallSaleorderRepeatMap micomallSaleorderRepeatMap;
    public ReportFglMicomallSaleorderRepeatMap micomallSaleorderMap;
}
