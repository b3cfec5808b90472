/*
 * Flat set of string fields for amount, payer and payee codes, pay status, times and paging values
 * such as limit and page. Nothing here converts or checks them, so whoever reads the numeric and
 * time fields must parse them.
 */
package com.zensavan.superbossmb.wode.woyaodakuan.bean;

/**
 * 充值单
 */

public class RechargeOrderBeanItem {

    public String departmentCode;
    public String rechargeNo;
    public String amount;
    public String rechargeChannelCode;
    public String operaterCode;
    public String operaterName;
    public String payCode;
    public String saleman;
    public String remarks;
    public String salemanCode;
    public String supplierCode;
    public String brandCode;
    public String productCode;
    public String payStatus;
    public String payeeAccountNo;
    public String messageId;
    public String memberCode;
    public String payTime;
    public String limit;
    public String page;
    public String classCode;
    public String startTime;
    public String endTime;
    public String isLockBalanceFlag;
    public String isRushReceivable;

}
