/*
 * Process-wide singleton holding the current voice room's server room id, its RTC room id and a
 * fresh AudioRoomManager. init replaces all three at once. Callers reach the RTC state through
 * getAudioRoomManager, which returns null until the first init.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.audioroom;

/**
 * The voice room the user is in: its room id on the server, its RTC room id and its RTC side, set
 * up by init when the room is entered. Before that there is no AudioRoomManager.
 */
public class AudioRoomManagerWrapper {
    private static final AudioRoomManagerWrapper INSTANCE = new AudioRoomManagerWrapper();
    private AudioRoomManager mAudioRoomManager;
    private String mCurrentRoomId;
    private String mCurrentRtcRoomId;

    public interface UserInRtcRoomListener {
        void isUserInRtcRoom(boolean inRoom);
    }

    public static AudioRoomManagerWrapper getInstance() {
        return INSTANCE;
    }

    public void init(String roomId, String rtcRoomId) {
        mCurrentRoomId = roomId;
        mCurrentRtcRoomId = rtcRoomId;
        // A new manager on every init discards the previous room's joined state, members and
        // mutes.
        mAudioRoomManager = new AudioRoomManager();
    }

    public AudioRoomManager getAudioRoomManager() {
        return mAudioRoomManager;
    }

    public String getCurrentRoomId() {
        return mCurrentRoomId;
    }

    public String getCurrentRtcRoomId() {
        return mCurrentRtcRoomId;
    }

    /** Asks the RTC room whether the user is in it; outside a room the answer is no. */
    public void isUserInRtcRoom(String uk, UserInRtcRoomListener listener) {
        if (listener != null) {
            // Answers at once on the caller's thread. With no manager yet, it reports false
            // instead of failing.
            listener.isUserInRtcRoom(mAudioRoomManager != null && mAudioRoomManager.isUserInRoom(uk));
        }
    }
}
