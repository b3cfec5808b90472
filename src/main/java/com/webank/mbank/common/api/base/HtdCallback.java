/*
 * Subclasses implement only onSuccess and onFailure. Retrofit calls success or failure, and these
 * methods route both envelope errors and transport errors into the same onFailure.
 */
package com.webank.mbank.common.api.base;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Retrofit callback that splits a reply into onSuccess and onFailure. A reply whose envelope code
 * is not "0" is a failure with that code and message; a transport or HTTP error is a failure whose
 * code is the HTTP status (null when no reply came).
 */
public abstract class HtdCallback<T> implements Callback<T> {

    @Override
    public void success(T model, Response response) {
        if (model instanceof HtdResponseWrapper) {
            HtdResponseWrapper<?> wrapper = (HtdResponseWrapper<?>) model;
            String code = wrapper.getCode();
            // A missing code counts as success. For example, code "1001" goes to onFailure with
            // "1001" and the message, while a model that is not an envelope always goes to
            // onSuccess.
            if (code != null && !"0".equals(code)) {
                onFailure(code, wrapper.getMsg(), response);
                return;
            }
        }
        onSuccess(model, response);
    }

    @Override
    public void failure(RetrofitError error) {
        Response response = error.getResponse();
        // For example, an HTTP 500 gives code "500". A timeout or lost connection carries no
        // response, so both code and response are null.
        String code = response != null ? String.valueOf(response.getStatus()) : null;
        onFailure(code, error.getMessage(), response);
    }

    public abstract void onSuccess(T model, Response response);

    public abstract void onFailure(String code, String msg, Response response);
}
