/*
 * start stamps the time since boot, and stop logs the time elapsed since then and clears the
 * stamp. A second stop, or a stop without a start, logs nothing, and a second start restarts the
 * count.
 */
package com.webank.avsdk.control;

import android.content.Context;
import android.os.SystemClock;

import com.webank.mbank.common.utils.Logger;

/**
 * 统计管理: measures how long a video session lasts, from start to stop, and logs it.
 */
public class SessionTracker {
    private static final String TAG = "SessionTracker";

    private long startTime;

    public SessionTracker(Context context) {
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
        Logger.i(TAG, "video session start");
    }

    public void stop() {
        if (startTime == 0) {
            return;
        }
        // elapsedRealtime keeps counting in deep sleep and ignores wall-clock changes; for
        // example, a start at 5000 and a stop at 65000 log 60000 ms.
        long duration = SystemClock.elapsedRealtime() - startTime;
        startTime = 0;
        Logger.i(TAG, "video session end, lasted " + duration + " ms");
    }
}
