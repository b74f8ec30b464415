/*
 * Callbacks by which a room's page hears of a co-host video chat: the outcome of starting,
 * cancelling and stopping a chat, the chat's videos and rival when it starts and connects, its
 * end, and a prompt to resume a lost chat. Failures come with the error code and message.
 */
package com.baidu.live.videochat;

import android.view.View;

import com.baidu.live.data.AlaLiveUserInfoData;

/**
 * What the room's page hears of a co-host video chat.
 */
public interface ILiveVideoChatSenderCallback {
    void onStartSuccess();

    void onStartFailed(int errorCode, String errorMsg);

    void onCancelSuccess();

    void onCancelFailed(int errorCode, String errorMsg);

    void onWaitChatReadyFailed(int errorCode, String errorMsg);

    void onStopChatFailed(int errorCode, String errorMsg);

    /** The chat's videos are ready to show: this side's view and the other's. */
    void onVideoChatStarted(boolean isSender, long chatId, View senderView, View receiverView);

    void onVideoChatConnected(boolean isSender, long chatId, AlaLiveUserInfoData rivalUserInfo, boolean isRefresh);

    void onVideoChatStopped(boolean isSender);

    /** Asks whether to resume a chat lost by the anchor; true when the dialog is shown. */
    boolean showReStartConfirmDialog(AlaLiveUserInfoData userInfo, VideoChatDialogConfirmListener listener);
}
