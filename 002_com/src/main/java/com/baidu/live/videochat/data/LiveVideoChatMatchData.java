/*
 * One parsed co-host match. parserJson fills the chat id and the matched anchor's live through
 * LiveVideoChatWrapData.parseLiveInfo, plus the avts address and config that
 * SenderJoinLiveVideoChatController joins.
 */
package com.baidu.live.videochat.data;

import com.baidu.live.data.AlaAvtsConfigInfo;
import com.baidu.live.data.AlaAvtsData;
import com.baidu.live.data.AlaLiveInfoData;

import org.json.JSONObject;

/**
 * A co-host match: the chat it made, the matched anchor's live and the RTC (avts) session to join.
 */
public class LiveVideoChatMatchData {
    public long chatId;
    public AlaLiveInfoData liveInfo;
    public AlaAvtsData avtsAddressInfo;
    public AlaAvtsConfigInfo avtsConfigInfo;

    public void parserJson(JSONObject json) {
        if (json == null) {
            return;
        }
        // A missing chat_id reads as 0.
        chatId = json.optLong("chat_id");
        liveInfo = LiveVideoChatWrapData.parseLiveInfo(json.optJSONObject("live_info"));
        JSONObject address = json.optJSONObject("avts_address");
        // An absent address or config leaves the field as it was, null on a new object, while
        // liveInfo is always overwritten, with null when absent.
        if (address != null) {
            avtsAddressInfo = new AlaAvtsData();
            avtsAddressInfo.parserJson(address);
        }
        JSONObject config = json.optJSONObject("avts_config");
        if (config != null) {
            avtsConfigInfo = new AlaAvtsConfigInfo();
            avtsConfigInfo.parserJson(config);
        }
    }
}
