/*
 * Describes one asynchronous call to the bank's validation service. The caller fills a
 * RequestModel through its setters and passes it with an HtdCallback. The caller then gets the
 * decoded Result inside a ResponseModel envelope, or a failure when the envelope code is not "0".
 * Retrofit joins the path to the endpoint the service was built on.
 */
package com.webank.avsdk.api;

import com.webank.mbank.common.api.base.HtdCallback;
import com.webank.mbank.common.api.base.HtdResponseWrapper;

import retrofit.http.Body;
import retrofit.http.POST;

/**
 * Retrofit service for the POST to /api/video/validate: checks the customer's identity and the
 * bank card entered on the verification page before the video queue; result 0 means it matches.
 */
public interface IValidateInfo {
    /**
     * A void return with the callback as the last parameter makes Retrofit send the request
     * asynchronously and report only through the callback.
     */
    @POST("/api/video/validate")
    void validate(@Body RequestModel request, HtdCallback<ResponseModel> callback);

    /**
     * Request body; each field is sent under its own name.
     */
    class RequestModel {
        /**
         * These fields have setters but no getters, and a field left unset stays null. Retrofit's
         * default Gson converter leaves null fields out of the JSON.
         */
        private String name;
        private String idType;
        private String idNo;
        private String regCardNo;       //银行卡号
        private String regCardBrName;   //开户行名称
        private String regCardBrNo;     //开户行行号
        private String txnId;
        private String merchantId;
        private String pmtCd;
        private String userId;
        private String reqTime;
        private String reqChannel;

        public void setName(String aName) {
            name = aName;
        }

        public void setIdType(String aIdType) {
            idType = aIdType;
        }

        public void setIdNo(String aIdNo) {
            idNo = aIdNo;
        }

        public void setRegCardNo(String aRegCardNo) {
            regCardNo = aRegCardNo;
        }

        public void setRegCardBrName(String aRegCardBrName) {
            regCardBrName = aRegCardBrName;
        }

        public void setRegCardBrNo(String aRegCardBrNo) {
            regCardBrNo = aRegCardBrNo;
        }

        public void setTxnId(String aTxnId) {
            txnId = aTxnId;
        }

        public void setMerchantId(String aMerchantId) {
            merchantId = aMerchantId;
        }

        public void setPmtCd(String aPmtCd) {
            pmtCd = aPmtCd;
        }

        public void setUserId(String aUserId) {
            userId = aUserId;
        }

        public void setReqTime(String aReqTime) {
            reqTime = aReqTime;
        }

        public void setReqChannel(String aReqChannel) {
            reqChannel = aReqChannel;
        }
    }

    /**
     * Binding the type parameter in a named subclass keeps Result in the class's generic
     * superclass, so the converter can decode the result field as a Result rather than as a plain
     * map.
     */
    class ResponseModel extends HtdResponseWrapper<Result> {
    }

    /**
     * Reply payload; result 0 means the information matches.
     */
    class Result {
        /**
         * Because this is a primitive, a payload without a result key leaves it at 0.
         */
        private int result;

        public int getResult() {
            return result;
        }
    }
}
