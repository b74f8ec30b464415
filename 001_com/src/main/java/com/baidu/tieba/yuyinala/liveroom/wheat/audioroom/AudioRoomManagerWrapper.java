package com.baidu.tieba.yuyinala.liveroom.wheat.audioroom;

/**
 * The voice room the user is in: its room id on the server and its RTC side, set up by init when
 * the room is entered. Before that there is no AudioRoomManager.
 */
public class AudioRoomManagerWrapper {
    private static final AudioRoomManagerWrapper INSTANCE = new AudioRoomManagerWrapper();
    private AudioRoomManager mAudioRoomManager;
    private String mCurrentRoomId;

    public static AudioRoomManagerWrapper getInstance() {
        return INSTANCE;
    }

    public void init(String roomId) {
        mCurrentRoomId = roomId;
        mAudioRoomManager = new AudioRoomManager();
    }

    public AudioRoomManager getAudioRoomManager() {
        return mAudioRoomManager;
    }

    public String getCurrentRoomId() {
        return mCurrentRoomId;
    }
}
