/*
 * Reads one int setting from private shared preferences into memory. getValue returns the last
 * loaded value, so it is 0 until load has been called.
 */
package com.webank.avsdk.control;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置管理: the video setting kept in the app's preferences ("webank_av_config", key "value");
 * load reads it, 0 when none is kept.
 */
public class ConfigManager {
    private static final String PREFS_NAME = "webank_av_config";
    private static final String KEY_VALUE = "value";

    private final Context context;
    private int value;

    public ConfigManager(Context context) {
        this.context = context;
    }

    public void load() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Each load rereads the store, so later writes show up only after another load.
        value = prefs.getInt(KEY_VALUE, 0);
    }

    public int getValue() {
        return value;
    }
}
