// Stand-in for Tencent AV's multi-user room (closed video-call SDK): a type only; no call is
// made on it.
package com.tencent.av.sdk;

public class AVRoomMulti {
}
