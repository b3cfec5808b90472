/*
 * Declares a Retrofit GET that exchanges an app id, version, nonce, user id and signature, all
 * sent as query parameters, for a token. Unlike the other services it uses Retrofit's plain
 * Callback, and its ResponseModel wraps a Result holding webankToken.
 */
package com.webank.mbank.library.service;

import com.webank.mbank.common.api.base.HtdResponseWrapper;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface IGetOpenApiToken {
    @GET("/api/video/login")
    void getOpenApiToken(
            @Query("app_id") String appId,
            @Query("version") String version,
            @Query("nonce") String nonce,
            @Query("user_id") String userId,
            @Query("sign") String sign,
            Callback<ResponseModel> response);

    class ResponseModel extends HtdResponseWrapper<Result>{
    }

    class Result{
        /**
         * openapi的token
         */
        private String webankToken;

        public String getWebankToken() {
            return webankToken;
        }

        public void setWebankToken(String webankToken) {
            this.webankToken = webankToken;
        }
    }
}
