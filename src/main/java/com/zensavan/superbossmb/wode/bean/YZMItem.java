/*
 * Holds the status and message a server returns for an SMS-code or password-reset request, both
 * read-only.
 */
package com.zensavan.superbossmb.wode.bean;

/**
 * YZMBean data: the outcome of an SMS-code or password-reset request.
 */
public class YZMItem {
    private String resultStatus;
    private String resultMsg;

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
