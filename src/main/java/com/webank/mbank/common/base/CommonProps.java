/*
 * Collects app and device properties into one shared instance and turns them into a map.
 * getInstance hands out the single object. init fills each field from the Context, Build and
 * DeviceInfoUtils, but only while that field is still empty or zero. toMap serializes the fields
 * through Gson into a HashMap that is cached after the first non-empty build, so call init before
 * toMap.
 */
package com.webank.mbank.common.base;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.webank.mbank.common.utils.DeviceInfoUtils;
import com.webank.mbank.common.utils.Logger;
import com.webank.mbank.common.utils.MD5Utils;

import java.util.HashMap;
import java.util.Map;

public class CommonProps {
    private String packageName;
    private int versionCode;
    private String versionName;
    private String deviceId;
    private String imei;
    private String macAddress;
    private String androidId;

    private String model;
    private String brand;
    private int versionSdk;
    private String release;
    private int rooted;
    private String packageSignature;

    private HashMap<String, Object> propsMap;

    private static String logTag = "CommonProps";
    private static CommonProps instance;

    /**
     * Swaps a null imei or macAddress for an empty string and writes it back into the field, so
     * the concatenation never contains the text "null".
     */
    private String getIdentitySource() {
        if (imei == null) imei = "";
        if (macAddress == null) macAddress = "";
        return imei + macAddress;
    }

    public static synchronized CommonProps getInstance() {
        if (instance == null) {
            instance = new CommonProps();
        }
        return instance;
    }

    public String getBrand() {
        return brand;
    }

    public String getDevice_id() {
        return deviceId;
    }

    public String getImei() {
        return imei;
    }

    public String getModel() {
        return model;
    }

    public int getVersion_sdk() {
        return versionSdk;
    }

    public void init(Context context) {
        if (context != null) {
            try {
                if (TextUtils.isEmpty(packageName)) packageName = context.getPackageName();
                // Both version values are fetched together when either is missing, so a
                // versionCode of 0 or an empty versionName from a failed lookup is retried on the
                // next init.
                if (versionCode == 0 || TextUtils.isEmpty(versionName)) {
                    versionCode = DeviceInfoUtils.getVersionCode(context);
                    versionName = DeviceInfoUtils.getVersionName(context);
                }
                if (TextUtils.isEmpty(imei)) imei = DeviceInfoUtils.getImei(context);
                if (TextUtils.isEmpty(macAddress)) macAddress = DeviceInfoUtils.getMacAddress2(context);
                if (TextUtils.isEmpty(androidId)) androidId = DeviceInfoUtils.getAndroidId(context);
                if (TextUtils.isEmpty(model)) model = Build.MODEL;
                if (TextUtils.isEmpty(brand)) brand = Build.BRAND;
                if (versionSdk == 0) versionSdk = Build.VERSION.SDK_INT;
                if (TextUtils.isEmpty(release)) release = Build.VERSION.RELEASE;
                // Must come after imei and macAddress are filled, since the id is the MD5 hex of
                // their concatenation; once set it stays fixed across later init calls.
                if (TextUtils.isEmpty(deviceId)) deviceId = MD5Utils.md5(getIdentitySource());
                // rooted only moves from 0 to 1, so once the device is seen as rooted the flag
                // stays set for the life of the instance.
                if (rooted == 0 && DeviceInfoUtils.isRooted()) rooted = 1;
                if (TextUtils.isEmpty(packageSignature))
                    packageSignature = DeviceInfoUtils.getPackageSignature(context);

            } catch (Exception e) {
                // An exception ends the filling early; fields after the failing step keep their
                // old values and a later init retries them.
                Logger.e(logTag, e);
            }
        }
        Logger.i(logTag, toMap() != null ? toMap().toString() : " toMap isEmpty ");
    }

    public void setVersion_sdk(int version_sdk) {
        this.versionSdk = version_sdk;
    }

    public Map toMap() {
        if (propsMap == null || propsMap.isEmpty()) {
            try {
                Gson gson = new Gson();
                String json = gson.toJson(this);
                // Gson sends the object through JSON into a raw HashMap, skipping static and null
                // fields, and numbers come back as Double, so a versionSdk of 30 reads as 30.0;
                // later setter calls are not reflected once the map is cached.
                propsMap = gson.fromJson(json, HashMap.class);
            } catch (Exception e) {
                Logger.e(logTag, e);
            }
        }
        return propsMap;
    }
}
