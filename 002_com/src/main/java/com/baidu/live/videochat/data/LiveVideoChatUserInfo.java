/*
 * Wraps the user parsed from a match poll's "user_info".
 */
package com.baidu.live.videochat.data;

import com.baidu.live.data.AlaLiveUserInfoData;

import org.json.JSONObject;

/**
 * The user that the server answers a co-host match poll for.
 */
public class LiveVideoChatUserInfo {
    public AlaLiveUserInfoData userInfo;

    public void parserJson(JSONObject json) {
        // The object given is the user itself, not its parent; null gives a null userInfo.
        userInfo = LiveVideoChatWrapData.parseUserInfo(json);
    }
}
