package com.baidu.live.data;

/**
 * What a live room shows: the room it is held in.
 */
public class AlaLiveShowData {
    public AlaLiveRoomInfo mRoomInfo;
}
