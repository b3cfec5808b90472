/*
 * Extends BaseBean with data, whose resultMap holds the report parts.
 */
package com.zensavan.superbossmb.shouye.report.bean;

import com.example.estewardslib.base.BaseBean;

public class ReportFglBean extends BaseBean {
    public ReportFglItem data;
}
