/*
 * Fetches a token with a GET to /api/video/login, sending app_id, version, nonce, user_id and sign
 * as query parameters. It hands a ResponseModel, whose Result holds a single token string, to a
 * plain Retrofit Callback rather than an HtdCallback.
 */
package com.webank.avsdk.api;

import com.webank.mbank.common.api.base.HtdResponseWrapper;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface IGetOpenApiToken {
    @GET("/api/video/login")
    void getOpenApiToken(@Query("app_id") String appId, @Query("version") String version, @Query("nonce") String nonce, @Query("user_id") String userId,
                         @Query("sign") String sign, Callback<ResponseModel> callback);

    class ResponseModel extends HtdResponseWrapper<Result> {
    }

    class Result {
        private String webankToken;

        public String getWebankToken() {
            return webankToken;
        }

        public void setWebankToken(String aWebankToken) {
            webankToken = aWebankToken;
        }
    }
}
