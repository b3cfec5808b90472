/*
 * Status fields plus a list of DkjlItem under detail; count is text, and success stays false
 * unless it is set.
 */
package com.zensavan.superbossmb.wode.woyaodakuan.bean;

import java.util.List;

public class DkjlBean {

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
    public List<DkjlItem> detail;
}
