package com.baidu.live.liveroom.callback;

/**
 * Live room status listener the host hands to the live SDK.
 */
public interface LiveRoomStatusCallback {
}
