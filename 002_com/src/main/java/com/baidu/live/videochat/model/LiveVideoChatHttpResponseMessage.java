/*
 * One answer type decodes all five co-host commands of SenderLiveVideoChatModel. Each object found
 * under "data" is parsed into its field, and a field whose object the command didn't send stays
 * null, while status stays 0. The model picks the fields by command. Connect checks and cancels
 * read status, liveInfo, matchData and userInfo, and chat-info polls read metaInfo, anchorInfo and
 * rivalInfo, whose matchInfo carries the avts session.
 */
package com.baidu.live.videochat.model;

import com.baidu.live.adp.framework.message.HttpResponsedMessage;
import com.baidu.live.data.AlaLiveInfoData;
import com.baidu.live.videochat.data.LiveVideoChatMatchData;
import com.baidu.live.videochat.data.LiveVideoChatMetaInfo;
import com.baidu.live.videochat.data.LiveVideoChatUserInfo;
import com.baidu.live.videochat.data.LiveVideoChatWrapData;

import org.json.JSONObject;

/**
 * An answer of the co-host chat server: "data" holds, as the request asked, a match poll (status,
 * live_info of the matched anchor, match_info, user_info) or a chat (meta, anchor, rival).
 */
public class LiveVideoChatHttpResponseMessage extends HttpResponsedMessage {
    public int status;
    public AlaLiveInfoData liveInfo;
    public LiveVideoChatMatchData matchData;
    public LiveVideoChatUserInfo userInfo;
    public LiveVideoChatMetaInfo metaInfo;
    public LiveVideoChatWrapData anchorInfo;
    public LiveVideoChatWrapData rivalInfo;

    public LiveVideoChatHttpResponseMessage(int cmd) {
        super(cmd);
    }

    @Override
    public void decodeLogicInBackGround(int cmd, JSONObject json) throws Exception {
        JSONObject data = json.optJSONObject("data");
        // Without "data" every field keeps its default: 0 for status, null for the rest.
        if (data == null) {
            return;
        }
        status = data.optInt("status");
        // Null when the answer has no live_info.
        liveInfo = LiveVideoChatWrapData.parseLiveInfo(data.optJSONObject("live_info"));
        JSONObject match = data.optJSONObject("match_info");
        if (match != null) {
            matchData = new LiveVideoChatMatchData();
            matchData.parserJson(match);
        }
        JSONObject user = data.optJSONObject("user_info");
        if (user != null) {
            userInfo = new LiveVideoChatUserInfo();
            userInfo.parserJson(user);
        }
        JSONObject meta = data.optJSONObject("meta");
        if (meta != null) {
            metaInfo = new LiveVideoChatMetaInfo();
            metaInfo.parserJson(meta);
        }
        // Each side becomes a LiveVideoChatWrapData, or null when absent.
        anchorInfo = parseWrap(data.optJSONObject("anchor"));
        rivalInfo = parseWrap(data.optJSONObject("rival"));
    }

    private static LiveVideoChatWrapData parseWrap(JSONObject json) {
        if (json == null) {
            return null;
        }
        LiveVideoChatWrapData wrapData = new LiveVideoChatWrapData();
        wrapData.parserJson(json);
        return wrapData;
    }
}
