/*
 * Reads device and package details from Android system services, the filesystem and a shell
 * command. Each helper catches its own errors and returns a fallback such as an empty string, 0 or
 * "unknown" instead of throwing. CommonProps.init calls these helpers to fill its fields.
 */
package com.webank.mbank.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class DeviceInfoUtils {
    public static String getMacAddress2(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
            WifiInfo info = wifiManager.getConnectionInfo();
            String address = info.getMacAddress();
            // A null or blank address becomes an empty string, and any failure, including a
            // missing WifiManager, also yields an empty string.
            if ((address == null) || ("".equals(address.trim()))) return "";
            return address;
        } catch (Exception e) {
        }
        return "";
    }


    /**
     * Returns true only when one of the two su paths both exists and passes hasSuPermission; the
     * paths are tried in order and the first match wins.
     */
    public static boolean isRooted() {
        try {

            if (new File("/system/bin/su").exists() && hasSuPermission("/system/bin/su")) {
                return true;
            }

            if (new File("/system/xbin/su").exists() && hasSuPermission("/system/xbin/su")) {
                return true;
            }
        } catch (Exception e) {
            Logger.e("AndroidUtil", e);
        }

        return false;
    }

    private static boolean hasSuPermission(String filePath) {
        boolean result = true;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("ls -l " + filePath);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String str = reader.readLine();

            Logger.i("AndroidUtil", str);
            // Only the first line of ls -l output is read, and its fourth character is the owner
            // execute slot: for "-rwsr-xr-x" charAt(3) is 's', so the file counts, while
            // "-rw-r--r--" gives '-' and returns false.
            if ((str == null) || (str.length() < 4) || ((str.charAt(3) != 's') && (str.charAt(3) != 'x'))) {
                return false;
            }
        } catch (IOException ex) {
            Logger.e("AndroidUtil", ex);
            result = false;
        } finally {
            if (process != null) process.destroy();
        }
        return result;
    }

    public static String getImei(Context context) {

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            // A null from getDeviceId is passed through as is, while any exception, such as a
            // missing permission, returns a fixed fallback string instead.
            return telephonyManager.getDeviceId();
        } catch (Exception e) {
            return "000000000000000";
        }

    }

    /**
     * A null context, or any Throwable from the settings lookup, yields an empty string.
     */
    public static String getAndroidId(Context context) {
        if (context != null) {
            try {
                return Settings.Secure.getString(context.getContentResolver(), "android_id");
            } catch (Throwable ex) {
                Logger.e("AndroidUtil", ex);
            }
        }
        return "";
    }

    public static String getPackageSignature(Context context) {
        if (context != null) {
            try {
                SignUtil util = new SignUtil(context);
                return util.getSignatureString(context.getPackageName());
            } catch (Exception e) {
                Logger.e("AndroidUtil", e);
                return "";
            }
        }
        return "";
    }


    /**
     * Returns 0 when the package is not found; CommonProps.init treats 0 as missing and looks it
     * up again.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("getVersionCode", e);
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        // Starts at "unknown" so a failed lookup still returns text, but a package with no
        // versionName returns null.
        String versionName = "unknown";
        try {
            String pkName = context.getPackageName();

            PackageInfo pi = context.getPackageManager().getPackageInfo(pkName, 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("getVersionName", e);
        }
        return versionName;
    }
}
