/*
 * Receives what WeBridgeWebView reports while loading; no method is called unless the listener is
 * set.
 */
package com.webank.mbank.web.webview;

import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;

/**
 * Page status events of a WeBridgeWebView.
 */
public interface WebViewCallback {
    void onPageStarted(String url);

    void onPageFinished(String url);

    void onProgress(int progress);

    /**
     * The page waits on this request until handler.proceed or handler.cancel is called.
     */
    void onReceivedHttpAuthRequest(HttpAuthHandler handler, String host, String realm);

    void onReceivedError(int errorCode, String description, String failUrl);

    void onReceivedSslError(SslError error);
}
