/*
 * One callback serves two paths in WeBridgeWebView: page navigations and JavaScript prompt
 * messages.
 */
package com.webank.mbank.web.webview;

/**
 * Lets the page talk to the app: each url the page navigates to, and each message it passes to a
 * JavaScript prompt, is offered here first; returning true means it was handled.
 */
public interface UrlOverrideHandler {
    boolean shouldOverrideUrl(String url);
}
