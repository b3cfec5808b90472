/*
 * Tracks whether the app is in a room and which one. enterRoom checks its arguments, refuses a
 * second entry until exitRoom, then records the room name and a fresh AVContext. exitRoom clears
 * that state and does nothing when not in a room. enableCamera reports whether switching is
 * allowed in the current state.
 */
package com.webank.avsdk.control;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;
import com.webank.mbank.common.utils.Logger;

/**
 * 视频连接管理: enters and leaves the video room. The call itself is the host's video service; the
 * room entered is kept as an AVContext holding its AVRoomMulti, and after leaving the context
 * stays with no room.
 */
public class RoomManager {
    private static final String TAG = "RoomManager";

    public static final int ERR_OK = 0;
    public static final int ERR_ALREADY_IN_ROOM = 1003;
    public static final int ERR_INVALID_ARGUMENT = 1004;

    private final Context context;
    private AVContext avContext;
    private String roomName;
    private boolean inRoom;

    public RoomManager(Context context) {
        this.context = context;
    }

    /**
     * Returns ERR_OK once in the room; ERR_INVALID_ARGUMENT when the room id is not a positive
     * number or there is no user id, ERR_ALREADY_IN_ROOM when a room has not been left yet.
     */
    public int enterRoom(String roomId, String userId) {
        // Allowing at most nine digits keeps parseInt inside int range: 999999999 is below
        // 2147483647, while ten digits such as 9999999999 would overflow. "0" and "000" parse to 0
        // and are rejected.
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(userId) || !TextUtils.isDigitsOnly(roomId)
                || roomId.length() > 9 || Integer.parseInt(roomId) <= 0) {
            Logger.e(TAG, "enter room, invalid room " + roomId + " or user " + userId);
            return ERR_INVALID_ARGUMENT;
        }
        // This runs after the argument check, so bad input reports ERR_INVALID_ARGUMENT even while
        // in a room.
        if (inRoom) {
            Logger.e(TAG, "enter room " + roomId + ", still in room " + roomName);
            return ERR_ALREADY_IN_ROOM;
        }
        // The room is recorded only after both checks pass; userId goes only to the log.
        avContext = new AVContext(new AVRoomMulti());
        roomName = roomId;
        inRoom = true;
        Logger.i(TAG, "entered room " + roomId + " as " + userId);
        return ERR_OK;
    }

    public void exitRoom() {
        if (!inRoom) {
            return;
        }
        Logger.i(TAG, "exit room " + roomName);
        inRoom = false;
        roomName = null;
        avContext = new AVContext();
    }

    /**
     * Turns the camera on or off in the room. Fails outside a room, and when turning it on
     * without the camera permission.
     */
    public boolean enableCamera(boolean enabled) {
        if (!inRoom) {
            return false;
        }
        // Turning the camera off needs no permission; only the on case checks it.
        if (enabled && context.checkCallingOrSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            Logger.e(TAG, "enable camera, no camera permission");
            return false;
        }
        return true;
    }

    public AVContext getAvContext() {
        return avContext;
    }

    public String getRoomName() {
        return roomName;
    }

    public boolean isInRoom() {
        return inRoom;
    }
}
