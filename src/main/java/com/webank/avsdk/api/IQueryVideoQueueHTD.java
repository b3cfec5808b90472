/*
 * Declares the Retrofit call that posts to /api/video/queueNum, reporting through an HtdCallback,
 * along with its models. The request carries agreementNo, channelType, identifier and userId on
 * top of the inherited ecifNo and videoSessionId. The reply's Result holds desc, position, result,
 * roomId and userSign, a subset of the fields in IEnterVideoQueueHTD.Result without its session
 * and work-status fields.
 */
package com.webank.avsdk.api;

import com.webank.mbank.common.api.base.HtdCallback;
import com.webank.mbank.common.api.base.HtdResponseWrapper;

import retrofit.http.Body;
import retrofit.http.POST;

public interface IQueryVideoQueueHTD {
    @POST("/api/video/queueNum")
    void queryWaitNumber(@Body RequestModel request, HtdCallback<ResponseModel> callback);

    /**
     * Unlike the entry and quit requests, this one sends no sdkVersion field.
     */
    class RequestModel extends BaseRequestModel {
        private String agreementNo;    //协议号
        private String channelType;
        private String identifier;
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

        public void setUserId(String aUserId) {
            userId = aUserId;
        }
    }

    class ResponseModel extends HtdResponseWrapper<Result> {
    }

    class Result {
        private String desc;
        private int position;
        private int result;
        /**
         * A long, as in IEnterVideoQueueHTD.Result, so a value read from either reply keeps its
         * full range when the two are compared.
         */
        private long roomId;
        private String userSign;

        public String getDesc() {
            return desc;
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

        public void setDesc(String aDesc) {
            desc = aDesc;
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
    }
}
