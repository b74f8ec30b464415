/*
 * Implemented by SenderJoinLiveVideoChatController, which rejoins when the reported room or line
 * differs from the one it joined.
 */
package com.baidu.live.videochat.model;

import com.baidu.live.data.AlaAvtsConfigInfo;
import com.baidu.live.data.AlaAvtsData;

/**
 * Told by SenderLiveVideoChatModel of the RTC (avts) session that the server holds for the running
 * chat, on each chat-info poll.
 */
public interface LiveVideoChatAvtsStatusCallback {
    void onAvtsStatus(long chatId, AlaAvtsData avtsAddressInfo, AlaAvtsConfigInfo avtsConfigInfo);
}
