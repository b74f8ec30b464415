/*
 * Receives the outcomes of a co-host chat's requests: starting the chat, cancelling it, polling
 * for a match, loading the chat's info, and finishing it. Most requests end in one success call or
 * one failure call that carries a code and a message. Cancel has two failure calls. Chat info
 * arrives through onGetChatInfoData as a load or a refresh, and through onChatFinished once the
 * chat is over.
 */
package com.baidu.live.videochat.model;

import com.baidu.live.data.AlaLiveInfoData;
import com.baidu.live.videochat.data.LiveVideoChatMatchData;
import com.baidu.live.videochat.data.LiveVideoChatMetaInfo;
import com.baidu.live.videochat.data.LiveVideoChatUserInfo;
import com.baidu.live.videochat.data.LiveVideoChatWrapData;

/**
 * The server's answers to the co-host chat requests of SenderLiveVideoChatModel.
 */
public interface SenderLiveVideoChatModelCallback {
    void onStartChatSuccess();

    void onStartChatFailed(int errorCode, String errorMsg);

    void onCancelChatSuccess();

    /** The server refused the cancel; a match with a chat id means the match came first. */
    void onCancelChatFailed(AlaLiveInfoData liveInfo, LiveVideoChatMatchData matchData, LiveVideoChatUserInfo userInfo);

    /**
     * Carries only a code and a message, unlike onCancelChatFailed, which carries the live and
     * match data.
     */
    void onCancelChatNetFailed(int errorCode, String errorMsg);

    /** A match poll: status 1 still waiting, 2 matched, else the wait failed with that code. */
    void onGetSenderUserInfo(int status, String errorMsg, AlaLiveInfoData liveInfo, LiveVideoChatMatchData matchData, LiveVideoChatUserInfo userInfo);

    void onGetChatInfoData(boolean isRefresh, LiveVideoChatMetaInfo metaInfo, LiveVideoChatWrapData anchorInfo, LiveVideoChatWrapData rivalInfo);

    void onChatFinished(LiveVideoChatMetaInfo metaInfo, LiveVideoChatWrapData anchorInfo, LiveVideoChatWrapData rivalInfo);

    void onFinishChatSuccess();

    void onFinishChatFailed(int errorCode, String errorMsg);
}
