/*
 * A shared on/off flag for voice-room private chats. It starts false, so chats stay off until
 * setChatShow(true) is called, and each call replaces the value.
 */
package com.baidu.live.service;

/**
 * Whether the voice rooms offer private chats (the host app turns them on when it has a chat).
 */
public class AudioChatSetting {
    private static final AudioChatSetting INSTANCE = new AudioChatSetting();
    private boolean mChatShow;

    public static AudioChatSetting getInstance() {
        return INSTANCE;
    }

    public void setChatShow(boolean show) {
        mChatShow = show;
    }

    public boolean isChatShow() {
        return mChatShow;
    }
}
