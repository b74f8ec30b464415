/*
 * The server's view of one chat, read by parserJson from a "meta" object.
 */
package com.baidu.live.videochat.data;

import org.json.JSONObject;

/**
 * A co-host chat as the server keeps it: its id, who started it and its status (1 connecting,
 * 2 running, 3 finished).
 */
public class LiveVideoChatMetaInfo {
    private long mChatId;
    private int mChatStatus;
    private long mSenderUserId;

    public void parserJson(JSONObject json) {
        if (json == null) {
            return;
        }
        mChatId = json.optLong("chat_id");
        // A missing status reads as 0, which is none of the listed states;
        // SenderLiveVideoChatModel only acts on 3.
        mChatStatus = json.optInt("chat_status");
        mSenderUserId = json.optLong("sender_uid");
    }

    public long getChatId() {
        return mChatId;
    }

    public int getChatStatus() {
        return mChatStatus;
    }

    public long getSenderUserId() {
        return mSenderUserId;
    }
}
