/*
 * Keeps the given context in a public static field, then initialises the shared properties and the
 * WebView cookie sync manager from it. init2 must run before code that reads appContext, and
 * setLogEnabled switches logging.
 */
package com.webank.mbank.library.sdk;

import android.content.Context;
import android.webkit.CookieSyncManager;

import com.webank.mbank.common.base.CommonProps;
import com.webank.mbank.common.utils.Logger;

/**
 * 封装 SDK
 */
public class WeSdk {
    private static String TAG = "WeSdk";

    public static Context appContext;

    private static String SDK_VERSION = "1.1.2";

    public static void init2(Context context) {
        appContext = context;

        initCommonProps(context);
        CookieSyncManager.createInstance(context);
    }

    public static void setLogEnabled(boolean logEnabled) {
        Logger.setEnabled(logEnabled);
    }


    private static void initCommonProps(final Context context) {
        CommonProps.getInstance().init(context);
    }

}
