/*
 * Counts network failures in the static AVManager.sNetworkFailCount, which all instances share.
 * Each failure adds one, each success resets the count to zero, and needQuit reports when too many
 * failures have piled up since the last success.
 */
package com.webank.avsdk.api;

import com.webank.avsdk.AVManager;
import com.webank.mbank.common.api.base.HtdCallback;
import com.webank.mbank.common.utils.Logger;

import retrofit.client.Response;

public class HtdVideoNetworkCallback<T> extends HtdCallback<T> {
    private static String TAG = "VideoNetworkCallback";

    /**
     * True only once the count passes ten. For example, a count of 11 gives true and a count of 10
     * gives false.
     */
    public boolean needQuit() {
        return AVManager.sNetworkFailCount > 10 ? true : false;
    }

    @Override
    public void onFailure(String errorCode, String errorMessage, Response response) {
        AVManager.sNetworkFailCount++;
        Logger.e(TAG, "onFailure : " + AVManager.sNetworkFailCount);
    }

    @Override
    public void onSuccess(T model, Response response) {
        AVManager.sNetworkFailCount = 0;
        Logger.e(TAG, "onSuccess ++");
    }
}
