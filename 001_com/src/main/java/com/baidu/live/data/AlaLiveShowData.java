/*
 * Holds only references that callers set; each part is null until set, and isHost is false by
 * default.
 */
package com.baidu.live.data;

/**
 * What a live room shows: the room it is held in, the live, its anchor and the logged-in viewer,
 * and whether the viewer is the anchor (the room is the anchor's own).
 */
public class AlaLiveShowData {
    public AlaLiveRoomInfo mRoomInfo;
    public AlaLiveInfoData mLiveInfo;
    public AlaLiveUserInfoData mUserInfo;
    public AlaLiveUserInfoData mLoginUserInfo;
    public boolean isHost;
    public AlaLiveSdkInfo mLiveSdkInfo;
}
