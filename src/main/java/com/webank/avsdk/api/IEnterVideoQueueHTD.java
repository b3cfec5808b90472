/*
 * Declares the Retrofit call that posts a queue-entry request to /api/video/info, along with the
 * models on both sides of it. The caller fills a RequestModel, including the ecifNo and
 * videoSessionId inherited from BaseRequestModel, and passes an HtdCallback typed to
 * ResponseModel. The reply arrives as a ResponseModel whose wrapped payload is a Result. The
 * method returns void with a callback last, so Retrofit runs it asynchronously and reports the
 * outcome only through the callback. Passing an HtdVideoNetworkCallback makes the call feed the
 * shared failure counter.
 */
package com.webank.avsdk.api;

import com.webank.mbank.common.api.base.HtdCallback;
import com.webank.mbank.common.api.base.HtdResponseWrapper;

import retrofit.http.Body;
import retrofit.http.POST;

public interface IEnterVideoQueueHTD {
    /**
     * The path is relative, so the full URL depends on the endpoint configured on the RestAdapter
     * that builds this interface.
     */
    @POST("/api/video/info")
    void getVideoInfo(@Body IEnterVideoQueueHTD.RequestModel request, HtdCallback<ResponseModel> callback);

    /**
     * Every field is a String, including reqTime and gps, so any formatting of times, coordinates
     * or numbers happens in the caller before the setter is called. A field that is never set
     * stays null.
     */
    class RequestModel extends BaseRequestModel {
        private String agreementNo;
        private String bizType;
        private String channelType;
        private String deviceId;
        private String deviceType;
        private String extInfo;
        private String gps;
        private String htdUserId;
        private String idNo;
        private String idType;
        private String identifier;
        private String ip;
        private String merchantId;
        private String networkEnv;
        private String phoneModel;
        private String phoneName;
        private String pmtCd;
        private String reqTime;
        private String sdkVersion;
        private String txnId;
        private String userId;
        private String userName;

        /**
         * The accessors below only store and return their field. None of them validates, trims or
         * converts a value.
         */
        public String getAgreementNo() {
            return agreementNo;
        }

        public String getBizType() {
            return bizType;
        }

        public String getChannelType() {
            return channelType;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public String getExtInfo() {
            return extInfo;
        }

        public String getGps() {
            return gps;
        }

        public String getHtdUserId() {
            return htdUserId;
        }

        public String getIdNo() {
            return idNo;
        }

        public String getIdType() {
            return idType;
        }

        public String getIdentifier() {
            return identifier;
        }

        public String getIp() {
            return ip;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public String getNetworkEnv() {
            return networkEnv;
        }

        public String getPhoneModel() {
            return phoneModel;
        }

        public String getPhoneName() {
            return phoneName;
        }

        public String getPmtCd() {
            return pmtCd;
        }

        public String getReqTime() {
            return reqTime;
        }

        public String getSdkVersion() {
            return sdkVersion;
        }

        public String getTxnId() {
            return txnId;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setAgreementNo(String aAgreementNo) {
            agreementNo = aAgreementNo;
        }

        public void setBizType(String aBizType) {
            bizType = aBizType;
        }

        public void setChannelType(String aChannelType) {
            channelType = aChannelType;
        }

        public void setDeviceId(String aDeviceId) {
            deviceId = aDeviceId;
        }

        public void setDeviceType(String aDeviceType) {
            deviceType = aDeviceType;
        }

        public void setExtInfo(String aExtInfo) {
            extInfo = aExtInfo;
        }

        public void setGps(String aGps) {
            gps = aGps;
        }

        public void setHtdUserId(String aHtdUserId) {
            htdUserId = aHtdUserId;
        }

        public void setIdNo(String aIdNo) {
            idNo = aIdNo;
        }

        public void setIdType(String aIdType) {
            idType = aIdType;
        }

        public void setIdentifier(String aIdentifier) {
            identifier = aIdentifier;
        }

        public void setIp(String aIp) {
            ip = aIp;
        }

        public void setMerchantId(String aMerchantId) {
            merchantId = aMerchantId;
        }

        public void setNetworkEnv(String aNetworkEnv) {
            networkEnv = aNetworkEnv;
        }

        public void setPhoneModel(String aPhoneModel) {
            phoneModel = aPhoneModel;
        }

        public void setPhoneName(String aPhoneName) {
            phoneName = aPhoneName;
        }

        public void setPmtCd(String aPmtCd) {
            pmtCd = aPmtCd;
        }

        public void setReqTime(String aReqTime) {
            reqTime = aReqTime;
        }

        public void setSdkVersion(String aSdkVersion) {
            sdkVersion = aSdkVersion;
        }

        public void setTxnId(String aTxnId) {
            txnId = aTxnId;
        }

        public void setUserId(String aUserId) {
            userId = aUserId;
        }

        public void setUserName(String aUserName) {
            userName = aUserName;
        }
    }

    /**
     * Adds no members of its own. It fixes HtdResponseWrapper's type parameter to Result, so the
     * callback can be typed with a plain class name.
     */
    class ResponseModel extends HtdResponseWrapper<Result> {
    }

    /**
     * Reply payload. The int and long fields stay 0 and the String fields stay null if
     * deserialization leaves them unset. As a result, a position or roomId of 0 cannot be told
     * apart from an absent value.
     */
    class Result {
        private String desc;
        private String name;
        private String needBehavior;
        private int position;
        private int result;
        /**
         * A long, wider than the int position and result fields. Values above 2147483647 survive
         * only while this stays a long and is not narrowed to int.
         */
        private long roomId;
        private String userSign;
        /**
         * Shares its name with the field every request inherits from BaseRequestModel, but Result
         * does not extend that class, so the two are separate fields.
         */
        private String videoSessionId;
        /**
         * Kept as a raw String. IQueryHtdServiceState.Result reads "1" here as working time, but
         * this Result offers no such helper.
         */
        private String workStatus;
        private String workTime;

        public String getDesc() {
            return desc;
        }

        public String getName() {
            return name;
        }

        public int getPosition() {
            return position;
        }

        public int getResult() {
            return result;
        }

        public long getRoomId() {
            return roomId;
        }

        public String getUserSign() {
            return userSign;
        }

        public String getVideoSessionId() {
            return videoSessionId;
        }

        public String getWorkStatus() {
            return workStatus;
        }

        public String getWorkTime() {
            return workTime;
        }

        public void setDesc(String aDesc) {
            desc = aDesc;
        }

        public void setName(String aName) {
            name = aName;
        }

        public void setPosition(int aPosition) {
            position = aPosition;
        }

        public void setResult(int aResult) {
            result = aResult;
        }

        public void setRoomId(long aRoomId) {
            roomId = aRoomId;
        }

        public void setUserSign(String aUserSign) {
            userSign = aUserSign;
        }

        public void setVideoSessionId(String aVideoSessionId) {
            videoSessionId = aVideoSessionId;
        }

        public void setWorkStatus(String aWorkStatus) {
            workStatus = aWorkStatus;
        }

        public void setWorkTime(String aWorkTime) {
            workTime = aWorkTime;
        }
    }
}
