/*
 * Keeps in memory the current user's RTC state for one voice room: the joined room id and push
 * urls, a set of user keys counted as present, the own mic flag and a set of muted user keys.
 * ownerJoinChat is the only call that sets the joined flag and room id. inviteJoinChat and
 * quitChat compare the room id they are given with that stored id, so before a join an invite
 * reports not-in-room and a quit does nothing. No method here does network work; results leave
 * through the listener or the controller singletons.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.audioroom;

import android.text.TextUtils;

import com.baidu.android.imrtc.utils.IStatusListener;
import com.baidu.tieba.yuyinala.liveroom.wheat.controller.ConnectionWheatEndController;
import com.baidu.tieba.yuyinala.liveroom.wheat.controller.LoginRoomSuccessController;
import com.baidu.tieba.yuyinala.liveroom.wheat.controller.WheatViewController;

import java.util.HashSet;
import java.util.Set;

/**
 * The voice room's RTC side. The RTC engine is not part of the project; this keeps what it would
 * hold for the room: whether the user has joined the RTC room (and with which push urls), who is in
 * it, whether the own mic is muted and which users' audio is muted.
 * Joining as the room's host seat logs the user in at once and reports it to
 * LoginRoomSuccessController (login type 2, host); quitting with the callback reports the end of
 * the link (ConnectionWheatEndController).
 */
public class AudioRoomManager {
    /** Result codes of an invite: sent, the inviter is not in that RTC room, the user is in it. */
    private static final int RESULT_OK = 0;
    private static final int RESULT_NOT_IN_ROOM = 1;
    private static final int RESULT_ALREADY_IN_ROOM = 2;
    private static final int LOGIN_TYPE_HOST = 2;
    private boolean mSelfInRtcRoom;
    private String mRtcRoomId;
    private String mPushUrl;
    private String mPushSingleUrl;
    private boolean mMicMuted;
    /**
     * Both sets are keyed by user key, so adding the same key twice keeps one entry and removing
     * an absent key changes nothing.
     */
    private final Set<String> mMutedUsers = new HashSet<>();
    private final Set<String> mUsersInRoom = new HashSet<>();

    public void muteMic(boolean mute) {
        mMicMuted = mute;
    }

    public void muteUser(String uk, boolean mute) {
        // Muting adds the key and unmuting removes it, so repeating a call with the same flag
        // leaves the set as it was.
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
        // Adds the current user's key, which is null when no one is logged in, so isUserInRoom
        // answers true for self after a join.
        mUsersInRoom.add(WheatViewController.getInstance().getCurrentUserUK());
        // The login report comes only after the room id, urls and flag are stored. The context
        // passed is whatever WheatViewController.init last set, and it is null before any init.
        LoginRoomSuccessController.getInstance().setLiveContext(WheatViewController.getInstance().getLiveContext())
                .loginRtcRoomSuccess(LOGIN_TYPE_HOST);
    }

    public boolean mIsSelfInRctRoom() {
        return mSelfInRtcRoom;
    }

    public boolean isUserInRoom(String uk) {
        return mUsersInRoom.contains(uk);
    }

    /**
     * Invites a user (on its device: cuid, client version, app id) into the RTC room, to push to the
     * given urls once it joins there. Only a user in that RTC room invites, and only a user not in it
     * is invited; listener hears the result.
     */
    public void inviteJoinChat(String uk, String cuid, String clientVersion, String appId, String rtcRoomId,
                               boolean acceptApply, String pushUrl, String pushSingleUrl, IStatusListener listener) {
        int result;
        // Example: after joining "r1", an invite for "r2" gives 1; an invite for "r1" with a key
        // already present gives 2; any other invite for "r1" gives 0. TextUtils.equals treats two
        // nulls as equal, so the joined flag is checked as well.
        if (!mSelfInRtcRoom || !TextUtils.equals(rtcRoomId, mRtcRoomId)) {
            result = RESULT_NOT_IN_ROOM;
        } else if (mUsersInRoom.contains(uk)) {
            result = RESULT_ALREADY_IN_ROOM;
        } else {
            result = RESULT_OK;
        }
        if (listener != null) {
            // Only the numeric code tells the three cases apart, since the text is just "invited"
            // or "not invited". With a null listener the call has no effect at all.
            listener.onResult(result, result == RESULT_OK ? "invited" : "not invited");
        }
    }

    /** Takes a user out of the RTC room (its audio stops). */
    public void kickOffUser(String uk) {
        // The mute entry is dropped as well, so a user who is later added again starts unmuted.
        mUsersInRoom.remove(uk);
        mMutedUsers.remove(uk);
    }

    public void quitChat(String rtcRoomId) {
        // This single-argument form always reports the end of the link.
        quitChat(rtcRoomId, true);
    }

    /**
     * Leaves the RTC room; with callBack the end of the link is reported to the server
     * (ConnectionWheatEndController), which refreshes the seats.
     */
    public void quitChat(String rtcRoomId, boolean callBack) {
        // A quit for another room, or while not joined, returns before any state changes or
        // report, so a second quit for the same room does nothing.
        if (!mSelfInRtcRoom || !TextUtils.equals(rtcRoomId, mRtcRoomId)) {
            return;
        }
        mSelfInRtcRoom = false;
        // Only the current user's own entry, the push urls and the own mute are reset. mRtcRoomId,
        // other users' entries and their mutes stay as they were.
        mUsersInRoom.remove(WheatViewController.getInstance().getCurrentUserUK());
        mPushUrl = null;
        mPushSingleUrl = null;
        mMicMuted = false;
        if (callBack) {
            // The end of the link is reported only after the local state is already cleared.
            ConnectionWheatEndController.getInstance().endConnectionWheat(false);
        }
    }
}
