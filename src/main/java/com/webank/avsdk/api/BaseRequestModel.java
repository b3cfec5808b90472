/*
 * Holds the ecifNo and videoSessionId fields that each request-body class in this package
 * inherits, so both go out with every such request.
 */
package com.webank.avsdk.api;

public class BaseRequestModel {
    protected String ecifNo;
    protected String videoSessionId;

    public String getEcifNo() {
        return ecifNo;
    }

    public String getVideoSessionId() {
        return videoSessionId;
    }

    public void setEcifNo(String aEcifNo) {
        ecifNo = aEcifNo;
    }

    public void setVideoSessionId(String aVideoSessionId) {
        videoSessionId = aVideoSessionId;
    }
}
