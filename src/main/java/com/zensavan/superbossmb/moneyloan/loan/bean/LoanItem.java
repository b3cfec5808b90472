/*
 * Holds a loan list response: the LoanDetail rows that LoanListAdapter displays, plus paging,
 * request, signature and result fields. totalCount alone is an int; everything else, including
 * totalPage and success, is kept as a string.
 */
package com.zensavan.superbossmb.moneyloan.loan.bean;

import java.util.List;

public class LoanItem {

    public int totalCount;
    public String totalPage;
    public String partnerId;
    public String version;
    public String requestNo;
    public String protocol;
    public String service;
    public String success;
    public String signType;
    public String sign;
    public String resultCode;
    public String resultMessage;
    public List<LoanDetail> loanDetail;
    public String responseCode;
    public String responseMsg;
}
