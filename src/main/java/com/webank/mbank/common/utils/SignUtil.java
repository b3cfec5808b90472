/*
 * Reads the signing certificates of an installed package through PackageManager, using the Context
 * given at construction, and joins them into one string. Every lookup failure is logged and gives
 * an empty string instead of an exception.
 */
package com.webank.mbank.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class SignUtil
{
    private static String TAG = "SignUtil";

    private final Context context;

    public SignUtil(final Context context) {
        this.context = context;
    }

    /**
     * 获取包名为packageName的Application的签名
     */
    private Signature[] getSignatures(final Context context,
                                      final String packageName) {
        // A null or empty name is rejected before PackageManager is called, so the caller gets
        // null instead of a lookup failure.
        if (packageName == null || packageName.length() == 0) {
            Logger.e(TAG, "getSignature, packageName is null");
            return null;
        }

        final PackageManager pm = context.getPackageManager();
        PackageInfo info;
        try {
            // 根据包名获取签名
            info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

            if (info == null) {
                Logger.e(TAG, "info is null, packageName = " + packageName);
                return null;
            }
        } catch (final PackageManager.NameNotFoundException e) {
            Logger.e(TAG, e);
            return null;
        }

        return info.signatures;
    }

    /**
     * 根据包名获取签名
     */
    public String getSignatureString(String packageName) {
        // Starts empty, so a null or empty signature array, or any failed lookup, returns an empty
        // string and never null.
        String sign = "";

        final Signature[] signs = getSignatures(context, packageName);

        if (signs != null && signs.length > 0) {
            // Each certificate's converted bytes are appended in array order with no separator, so
            // an app with two signers yields both strings run together.
            for (final Signature ss : signs) {
                sign += ByteUtil.bytesToString(ss.toByteArray());
            }
        } else {
            Logger.e(TAG, "signs is empty");
        }

        return sign;
    }
}
