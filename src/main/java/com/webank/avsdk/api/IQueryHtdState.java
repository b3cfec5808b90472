/*
 * Declares the Retrofit call that posts agreementNo and bizType, plus the inherited ecifNo and
 * videoSessionId, to /api/video/queryShutDown, reporting through an HtdCallback. The reply wraps a
 * Result made of an int ret and a String type. These are named differently from the result and
 * desc fields used by the other replies here.
 */
package com.webank.avsdk.api;

import com.webank.mbank.common.api.base.HtdCallback;
import com.webank.mbank.common.api.base.HtdResponseWrapper;

import retrofit.http.Body;
import retrofit.http.POST;

public interface IQueryHtdState {
    @POST("/api/video/queryShutDown")
    void queryState(@Body RequestModel request, HtdCallback<ResponseModel> callback);

    class RequestModel extends BaseRequestModel {
        private String agreementNo;       //协议号
        private String bizType;         //业务类型

        public String getAgreementNo() {
            return agreementNo;
        }

        public String getBizType() {
            return bizType;
        }

        public void setAgreementNo(String aAgreementNo) {
            agreementNo = aAgreementNo;
        }

        public void setBizType(String aBizType) {
            bizType = aBizType;
        }
    }

    class ResponseModel extends HtdResponseWrapper<Result> {
    }

    class Result {
        /**
         * Stays 0 if the reply leaves it unset.
         */
        private int ret;
        private String type;

        public int getRet() {
            return ret;
        }

        public String getType() {
            return type;
        }

        public void setRet(int aRet) {
            ret = aRet;
        }

        public void setType(String aType) {
            type = aType;
        }
    }
}
