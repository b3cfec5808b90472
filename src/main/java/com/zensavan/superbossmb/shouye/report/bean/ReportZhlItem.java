/*
 * Links ReportZhlBean.data to the ReportZhlResultMap kept in resultMap.
 */
package com.zensavan.superbossmb.shouye.report.bean;

import com.example.estewardslib.base.BaseBean;

public class ReportZhlItem extends BaseBean {
    public ReportZhlResultMap resultMap;
}
