/*
 * Holds at most one screen-bright wake lock, which acquire creates with the timeout given at
 * construction and release drops. acquire calls release first, so a second acquire replaces the
 * earlier lock instead of stacking a new one on it.
 */
package com.webank.mbank.library.ui;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the screen on and bright while a screen is in front, for at most the given time in
 * milliseconds; acquire in onResume, release in onPause.
 */
public class WakeLockManager {
    private final int timeout;
    private PowerManager.WakeLock wakeLock;

    public WakeLockManager(int timeout) {
        this.timeout = timeout;
    }

    public void acquire(Context context) {
        release();
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager == null) {
            return;
        }
        wakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "WakeLockManager");
        // The timed acquire lets the system drop the lock after timeout milliseconds even if
        // release is never called.
        wakeLock.acquire(timeout);
    }

    public void release() {
        if (wakeLock != null) {
            // A timed lock may already have run out, and releasing a lock that is not held throws,
            // so the state is checked first.
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            wakeLock = null;
        }
    }
}
