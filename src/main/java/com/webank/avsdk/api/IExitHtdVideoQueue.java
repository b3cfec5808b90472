/*
 * Declares the Retrofit call that posts a quit request to /api/video/quit, reporting through an
 * HtdCallback, plus its request and reply models. The request adds quitReason to the ecifNo and
 * videoSessionId inherited from BaseRequestModel. The reply wraps a Result that holds only a
 * numeric result code and a description. As a void method with a trailing callback, it runs
 * asynchronously.
 */
package com.webank.avsdk.api;

import com.webank.mbank.common.api.base.HtdCallback;
import com.webank.mbank.common.api.base.HtdResponseWrapper;

import retrofit.http.Body;
import retrofit.http.POST;

public interface IExitHtdVideoQueue {
    @POST("/api/video/quit")
    void exitVideoQueue(@Body RequestModel request, HtdCallback<ResponseModel> callback);

    class RequestModel extends BaseRequestModel {
        private String agreementNo;       //协议号
        private String channelType;
        private String identifier;
        /**
         * Sent exactly as the caller sets it. Nothing here checks or limits its value.
         */
        private String quitReason;
        private String sdkVersion;
        private String userId;

        public String getAgreementNo() {
            return agreementNo;
        }

        public String getChannelType() {
            return channelType;
        }

        public String getIdentifier() {
            return identifier;
        }

        public String getQuitReason() {
            return quitReason;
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

        public void setChannelType(String aChannelType) {
            channelType = aChannelType;
        }

        public void setIdentifier(String aIdentifier) {
            identifier = aIdentifier;
        }

        public void setQuitReason(String aQuitReason) {
            quitReason = aQuitReason;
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
         * Stays 0 if the reply leaves it unset, so 0 cannot be told apart from a missing code.
         */
        private int result;

        public String getDesc() {
            return desc;
        }

        public int getResult() {
            return result;
        }

        public void setDesc(String aDesc) {
            desc = aDesc;
        }

        public void setResult(int aResult) {
            result = aResult;
        }
    }
}
