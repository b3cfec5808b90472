// Stand-in for Tencent AV's context (closed video-call SDK): it only hands out the room it was
// made with, or null when no room has been entered.
package com.tencent.av.sdk;

public class AVContext {

    private final AVRoomMulti room;

    public AVContext() {
        this(null);
    }

    public AVContext(AVRoomMulti room) {
        this.room = room;
    }

    public AVRoomMulti getRoom() {
        return room;
    }
}
