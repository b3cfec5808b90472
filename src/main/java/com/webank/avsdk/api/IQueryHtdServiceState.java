/*
 * Declares the Retrofit call that posts to /api/video/queryQueue, passing the reply to a plain
 * Retrofit Callback rather than the HtdCallback used by most calls here. The request carries
 * agreementNo, bizType, channelType, identifier, sdkVersion and userId on top of the inherited
 * base fields. The reply's Result holds a position, a result code, a description and two raw
 * strings, workStatus and workTime. isWorkingTime turns workStatus into a boolean.
 */
package com.webank.avsdk.api;

import com.webank.mbank.common.api.base.HtdResponseWrapper;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface IQueryHtdServiceState {
    @POST("/api/video/queryQueue")
    void queryQueueNumber(@Body RequestModel request, Callback<ResponseModel> callback);

    class RequestModel extends BaseRequestModel {
        private String agreementNo;     //协议号
        private String bizType;         //业务类型
        private String channelType;
        private String identifier;
        private String sdkVersion;
        private String userId;

        public String getAgreementNo() {
            return agreementNo;
        }

        public String getBizType() {
            return bizType;
        }

        public String getChannelType() {
            return channelType;
        }

        public String getIdentifier() {
            return identifier;
        }

        public String getSdkVersion() {
            return sdkVersion;
        }

        public String getUserId() {
            return userId;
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

        public void setIdentifier(String aIdentifier) {
            identifier = aIdentifier;
        }

        public void setSdkVersion(String aSdkVersion) {
            sdkVersion = aSdkVersion;
        }

        public void setUserId(String aUserId) {
            userId = aUserId;
        }
    }

    class ResponseModel extends HtdResponseWrapper<Result> {
    }

    class Result {
        private String desc;
        /**
         * Stays 0 if the reply leaves it unset.
         */
        private int position;
        private int result;
        private String workStatus;
        /**
         * Kept as the raw string from the reply. Nothing here parses it.
         */
        private String workTime;

        public String getDesc() {
            return desc;
        }

        public int getPosition() {
            return position;
        }

        public int getResult() {
            return result;
        }

        public String getWorkStatus() {
            return workStatus;
        }

        public String getWorkTime() {
            return workTime;
        }

        /**
         * Matches only the exact literal "1". For example, "1" gives true, while "01", " 1", "0"
         * and null all give false. Checking null first avoids a NullPointerException when the
         * reply omits the field.
         */
        public boolean isWorkingTime() {
            return workStatus == null ? false : workStatus.equals("1");
        }

        public void setDesc(String aDesc) {
            desc = aDesc;
        }

        public void setPosition(int aPosition) {
            position = aPosition;
        }

        public void setResult(int aResult) {
            result = aResult;
        }

        public void setWorkStatus(String aWorkStatus) {
            workStatus = aWorkStatus;
        }

        public void setWorkTime(String aWorkTime) {
            workTime = aWorkTime;
        }
    }
}
