/*
 * Keeps an in-memory map from control id to status, and a new status replaces the earlier one for
 * that id. stop keeps every id but zeroes it, so isActive turns false while the ids remain;
 * release forgets them all.
 */
package com.webank.avsdk.control;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 音视频画面控制: the state of each audio and video control (camera, microphone...) by id, 0 being
 * off. Controls are active while any of them is on; stop turns them all off.
 */
public class ControlManager {
    private final Map<String, Integer> states = new HashMap<>();

    public ControlManager(Context context) {
    }

    public void setControlState(String id, int status) {
        if (id != null) {
            states.put(id, status);
        }
    }

    public boolean isActive() {
        for (Integer status : states.values()) {
            if (status != null && status != 0) {
                return true;
            }
        }
        return false;
    }

    public void stop() {
        // Changing values through entries is not a structural change, so it is allowed during
        // iteration; for example, {camera=1, mic=2} becomes {camera=0, mic=0}.
        for (Map.Entry<String, Integer> entry : states.entrySet()) {
            entry.setValue(0);
        }
    }

    public void release() {
        states.clear();
    }
}
