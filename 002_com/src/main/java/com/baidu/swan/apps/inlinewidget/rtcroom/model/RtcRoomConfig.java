/*
 * Immutable parameters for entering an RTC room. isValid checks them before use: the room name,
 * app id and token must be non-empty, and the user id must pass RtcRoomValidator.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.model;

import android.text.TextUtils;

import com.baidu.swan.apps.inlinewidget.rtcroom.util.RtcRoomValidator;

/** What entering a room needs: the room, the user and the RTC app's credentials. */
public class RtcRoomConfig {
    public final String roomName;
    public final long userId;
    public final String displayName;
    public final String rtcAppId;
    public final String token;

    public RtcRoomConfig(String roomName, long userId, String displayName, String rtcAppId, String token) {
        this.roomName = roomName;
        this.userId = userId;
        this.displayName = displayName;
        this.rtcAppId = rtcAppId;
        this.token = token;
    }

    /** A room name, a valid user id, an app id and a token are required; the display name is not. */
    public boolean isValid() {
        // TextUtils.isEmpty treats null and "" alike; for example, a userId of -1 or an empty
        // token makes the config invalid.
        return !TextUtils.isEmpty(roomName) && RtcRoomValidator.isValidUserId(userId)
                && !TextUtils.isEmpty(rtcAppId) && !TextUtils.isEmpty(token);
    }
}
