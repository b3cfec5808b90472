/*
 * Holds the code, the message and the voucher list as read; it does not check the code itself, so
 * callers must do that before reading getList.
 */
package com.zensavan.superbossmb.baoxiang.zxd.bean;

import java.util.ArrayList;

/**
 * Reply of queryUserVoucher: responseCode "0000" means the list of the member's vouchers is
 * there; otherwise responseMsg tells why.
 */
public class ZxdyhqItem {
    private String responseCode;
    private String responseMsg;
    private ArrayList<YhqList> list;

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public ArrayList<YhqList> getList() {
        return list;
    }
}
