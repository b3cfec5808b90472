/*
 * Declares a Retrofit call that requests a lips session. The Request object is sent as the POST
 * body, the version travels as a fixed query parameter, and the asynchronous HtdCallback receives
 * a Response whose wrapped Result carries the lipId and lips values.
 */
package com.webank.mbank.library.service;

import com.webank.mbank.common.api.base.HtdCallback;
import com.webank.mbank.common.api.base.HtdResponseWrapper;

import retrofit.http.Body;
import retrofit.http.POST;

/**
 * 用于申请唇号ID（session）
 */
public interface IFaceVerifySessionService {
    /**
     * Note 接口中post的参数直接用类的属性表示即可
     */
    @POST("/api/face/lips?version=1.0.0")
    void requestSeesion(@Body Request request, HtdCallback<Response> callback);


    /**
     * All four fields are strings, so needActive is sent as text rather than as a boolean.
     */
    class Request {
        private String bizType;

        private String ecifNo;

        private String lipType;

        private String needActive;

        public String getBizType() {
            return bizType;
        }

        public String getEcifNo() {
            return ecifNo;
        }

        public String getLipType() {
            return lipType;
        }

        public String getNeedActive() {
            return needActive;
        }

        public void setBizType(String bizType) {
            this.bizType = bizType;
        }

        public void setEcifNo(String ecifNo) {
            this.ecifNo = ecifNo;
        }

        public void setLipType(String lipType) {
            this.lipType = lipType;
        }

        public void setNeedActive(String needActive) {
            this.needActive = needActive;
        }
    }

    class Response extends HtdResponseWrapper<Result> {
    }

    /**
     * lipId is a primitive int, so it can never be null on the result; lips arrives as a plain
     * string.
     */
    class Result {
        private int lipId;

        private String lips;

        public int getLipId() {
            return lipId;
        }

        public String getLips() {
            return lips;
        }

        public void setLipId(int lipId) {
            this.lipId = lipId;
        }

        public void setLips(String lips) {
            this.lips = lips;
        }
    }
}
