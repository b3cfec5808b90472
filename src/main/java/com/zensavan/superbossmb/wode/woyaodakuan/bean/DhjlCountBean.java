/*
 * Same status fields as DhjlBean, but the rows are DhjlCountItem under detail instead of orders;
 * success stays false unless set.
 */
package com.zensavan.superbossmb.wode.woyaodakuan.bean;

import java.util.List;

public class DhjlCountBean {

    public String count;
    public String partnerId;
    public String protocol;
    public String requestNo;
    public String resultCode;
    public String resultMessage;
    public String service;
    public String sign;
    public String signType;
    public boolean success;
    public String version;
    public List<DhjlCountItem> detail;

}
