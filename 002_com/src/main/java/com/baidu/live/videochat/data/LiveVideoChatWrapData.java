/*
 * Parses one side of a chat and holds the static helpers that LiveVideoChatMatchData and
 * LiveVideoChatHttpResponseMessage also use for live and user objects.
 */
package com.baidu.live.videochat.data;

import com.baidu.live.data.AlaLiveInfoData;
import com.baidu.live.data.AlaLiveUserInfoData;

import org.json.JSONObject;

/**
 * One side of a running co-host chat: that anchor's live, user and match.
 */
public class LiveVideoChatWrapData {
    public AlaLiveInfoData liveInfo;
    public AlaLiveUserInfoData userInfo;
    public LiveVideoChatMatchData matchInfo;

    public void parserJson(JSONObject json) {
        if (json == null) {
            return;
        }
        // Absent live or user objects give null; an absent match_info leaves matchInfo as it was.
        liveInfo = parseLiveInfo(json.optJSONObject("live_info"));
        userInfo = parseUserInfo(json.optJSONObject("user_info"));
        JSONObject match = json.optJSONObject("match_info");
        if (match != null) {
            matchInfo = new LiveVideoChatMatchData();
            matchInfo.parserJson(match);
        }
    }

    /** A live of a "live_info" object; null without one. */
    public static AlaLiveInfoData parseLiveInfo(JSONObject json) {
        if (json == null) {
            return null;
        }
        AlaLiveInfoData liveInfo = new AlaLiveInfoData();
        // Missing numbers read as 0 and missing strings as "", so a present but empty object still
        // gives a non-null live.
        liveInfo.live_id = json.optLong("live_id");
        liveInfo.group_id = json.optLong("group_id");
        liveInfo.live_title = json.optString("live_title");
        liveInfo.chatId = json.optLong("chat_id");
        return liveInfo;
    }

    /** A user of a "user_info" object; null without one. */
    public static AlaLiveUserInfoData parseUserInfo(JSONObject json) {
        if (json == null) {
            return null;
        }
        AlaLiveUserInfoData userInfo = new AlaLiveUserInfoData();
        // Same defaults as parseLiveInfo: 0 for a missing id and "" for missing texts.
        userInfo.userId = json.optLong("user_id");
        userInfo.userName = json.optString("user_name");
        userInfo.portrait = json.optString("portrait");
        return userInfo;
    }
}
