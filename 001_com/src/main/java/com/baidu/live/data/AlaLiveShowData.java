package com.baidu.live.data;

/**
 * What a live room shows: the room it is held in, the live, its anchor and the logged-in viewer.
 */
public class AlaLiveShowData {
    public AlaLiveRoomInfo mRoomInfo;
    public AlaLiveInfoData mLiveInfo;
    public AlaLiveUserInfoData mUserInfo;
    public AlaLiveUserInfoData mLoginUserInfo;
}
