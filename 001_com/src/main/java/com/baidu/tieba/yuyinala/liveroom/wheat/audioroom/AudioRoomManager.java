package com.baidu.tieba.yuyinala.liveroom.wheat.audioroom;

import java.util.HashSet;
import java.util.Set;

/**
 * The voice room's RTC side. The RTC engine is not part of the project; this keeps what it would
 * hold for the room: whether the user has joined the RTC room (and with which push urls), whether
 * the own mic is muted and which users' audio is muted.
 */
public class AudioRoomManager {
    private boolean mSelfInRtcRoom;
    private String mRtcRoomId;
    private String mPushUrl;
    private String mPushSingleUrl;
    private boolean mMicMuted;
    private final Set<String> mMutedUsers = new HashSet<>();

    public void muteMic(boolean mute) {
        mMicMuted = mute;
    }

    public void muteUser(String uk, boolean mute) {
        if (mute) {
            mMutedUsers.add(uk);
        } else {
            mMutedUsers.remove(uk);
        }
    }

    /** The room's owner (a host seat) joins the RTC room and pushes its audio to the given urls. */
    public void ownerJoinChat(String rtcRoomId, String userName, String pushUrl, String pushSingleUrl) {
        mRtcRoomId = rtcRoomId;
        mPushUrl = pushUrl;
        mPushSingleUrl = pushSingleUrl;
        mSelfInRtcRoom = true;
    }

    public boolean mIsSelfInRctRoom() {
        return mSelfInRtcRoom;
    }
}
