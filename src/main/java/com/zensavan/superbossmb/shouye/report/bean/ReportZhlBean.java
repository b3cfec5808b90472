/*
 * Extends BaseBean with data, whose resultMap holds the percenton map.
 */
package com.zensavan.superbossmb.shouye.report.bean;

import com.example.estewardslib.base.BaseBean;

public class ReportZhlBean extends BaseBean {
    public ReportZhlItem data;
}
