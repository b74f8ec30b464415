/*
 * Holds the show data given at construction and returns that same object; nothing here reloads it.
 */
package com.baidu.tieba.ala.liveroom.models;

import com.baidu.live.data.AlaLiveShowData;

/**
 * The room model of an audience room: the live it shows (room, live, anchor, viewer).
 */
public class AlaLiveRoomModel {
    private AlaLiveShowData mLiveShowData;

    public AlaLiveRoomModel(AlaLiveShowData liveShowData) {
        mLiveShowData = liveShowData;
    }

    public AlaLiveShowData getLiveShowData() {
        return mLiveShowData;
    }
}
