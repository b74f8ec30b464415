/*
 * Drives a room's co-host video chat for one page. The setters supply the player, the callback and
 * the permission and restart switches, and the room then reports entering, updates, chat notices,
 * the page's start and stop, leaving and destruction. startChat, cancelChat and stopChat each
 * return a boolean result, and results reach the page through ILiveVideoChatSenderCallback.
 */
package com.baidu.live.videochat;

import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.im.data.ChatMessage;
import com.baidu.live.player.ISdkLivePlayer;

/**
 * A live room's co-host video chat: an anchor starts, cancels and stops a chat; the room tells it
 * of entering, updating and leaving, of chat notices and of the page's life.
 */
public interface ILiveVideoChatSenderLogicController {
    void setLivePlayer(ISdkLivePlayer livePlayer);

    void setLiveVideoChatCallback(ILiveVideoChatSenderCallback callback);

    void setIsCanJoinVideoChatWhenEnterRoom(boolean isCan);

    void setIsCanJoinVideoChatInLiveRoom(boolean isCan);

    void setIsUseTbPermissionRequest(boolean isUseTbPermissionRequest);

    void setIsCanSenderRestartFromCrash(boolean isCanRestartFromCrash);

    void onStart();

    void onStop();

    void enterLiveRoom(AlaLiveShowData data);

    void updateLiveInfo(AlaLiveShowData data);

    void updateIMVideoChatInfo(ChatMessage chatMessage);

    boolean startChat();

    boolean cancelChat();

    boolean stopChat();

    void onQuitLiveRoom();

    void onDestroy();
}
