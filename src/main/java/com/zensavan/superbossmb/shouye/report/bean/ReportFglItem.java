/*
 * Links ReportFglBean.data to the ReportFglResultMap kept in resultMap.
 */
package com.zensavan.superbossmb.shouye.report.bean;

import com.example.estewardslib.base.BaseBean;

public class ReportFglItem extends BaseBean {
    public ReportFglResultMap resultMap;
}
