/*
 * writeCookies copies every Set-Cookie header of a reply into the process-wide CookieManager under
 * the reply's URL and then persists the store. readCookies returns the Cookie header value the
 * store would send to a URL; WbRestAdapterBuilder adds that value to each request.
 */
package com.webank.mbank.common.api.base;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import retrofit.client.Header;
import retrofit.client.Response;

/**
 * Keeps the cookies the bank's services set (the wb_token session) in the system cookie store,
 * which the web pages share, and hands them back for later requests.
 */
public class CookieHelper {

    public static void writeCookies(Context context, Response response) {
        if (response == null || response.getHeaders() == null) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (Header header : response.getHeaders()) {
            // Header names are matched ignoring case, as HTTP treats them.
            if ("Set-Cookie".equalsIgnoreCase(header.getName()) && header.getValue() != null) {
                cookieManager.setCookie(response.getUrl(), header.getValue());
            }
        }
        // From API 21, flush persists the store; older releases need CookieSyncManager, which must
        // be created before sync is called.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(context).sync();
        }
    }

    public static String readCookies(String url) {
        if (url == null) {
            return null;
        }
        return CookieManager.getInstance().getCookie(url);
    }
}
