/*
 * Turns the system's close-system-dialogs broadcast into Home key callbacks.
 * setOnHomePressedListener must be called first: it stores the listener and builds the receiver,
 * and until then startWatch and stopWatch do nothing. The receiver reads the broadcast's reason
 * extra and calls onHomePressed or onHomeLongPressed; any other reason is ignored.
 */
package com.webank.mbank.library.ui.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches for the Home key: the system closes its dialogs with reason "homekey" on a press and
 * "recentapps" on a long press. Call startWatch in onResume and stopWatch in onPause.
 */
public class HomeKeyWatcher {
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    private final Context context;
    private final IntentFilter filter;
    private HomeKeyListener listener;
    /**
     * Null until a listener is set; a new receiver is built on every call to
     * setOnHomePressedListener.
     */
    private BroadcastReceiver receiver;

    public HomeKeyWatcher(Context context) {
        this.context = context;
        this.filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void setOnHomePressedListener(HomeKeyListener listener) {
        this.listener = listener;
        // The receiver reads the listener through the outer instance when a broadcast arrives
        // rather than capturing the argument.
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                    return;
                }
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // A broadcast with no reason extra, or one arriving after the listener was set to
                // null, is dropped.
                if (reason == null || HomeKeyWatcher.this.listener == null) {
                    return;
                }
                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                    HomeKeyWatcher.this.listener.onHomePressed();
                } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                    HomeKeyWatcher.this.listener.onHomeLongPressed();
                }
            }
        };
    }

    public void startWatch() {
        if (receiver != null) {
            // Registered on the context given at construction, the same one stopWatch unregisters
            // from.
            context.registerReceiver(receiver, filter);
        }
    }

    public void stopWatch() {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // not registered: startWatch was not called
            }
        }
    }

    public interface HomeKeyListener {
        void onHomePressed();

        void onHomeLongPressed();
    }
}
