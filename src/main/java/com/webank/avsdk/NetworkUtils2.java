/*
 * getNetworkType maps the active connection to one of the integer constants in two steps: the
 * connection type first, then, for mobile, the radio subtype. dp2px converts by screen density
 * with rounding to nearest.
 */
package com.webank.avsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Screen and network helpers of the video service.
 */
public class NetworkUtils2 {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_LINE = 1;
    public static final int NETWORK_WIFI = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_2G = 4;
    public static final int NETWORK_4G = 5;
    public static final int NETWORK_UNKNOWN = -1;

    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds: 3 dp at density 1.5 is 4.5, which gives 5.
        return (int) (dp * density + 0.5f);
    }

    /**
     * The kind of the active connection: 0 none, 1 line (ethernet), 2 wifi, 3 3G, 4 2G, 5 4G or
     * newer, -1 a mobile network of unknown generation.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network is treated as no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is still connecting also counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return NETWORK_LINE;
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return getMobileNetworkType(info.getSubtype());
            // Other transports, such as Bluetooth or VPN, give NETWORK_UNKNOWN as well.
            default:
                return NETWORK_UNKNOWN;
        }
    }

    private static int getMobileNetworkType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                // Grouped by technology: EDGE gives NETWORK_2G and HSPAP gives NETWORK_3G.
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            // EHRPD is counted as 3G.
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                // NR is grouped with LTE, so there is no separate 5G value.
                return NETWORK_4G;
            default:
                // Subtypes not listed, NETWORK_TYPE_UNKNOWN included, give NETWORK_UNKNOWN.
                return NETWORK_UNKNOWN;
        }
    }
}
