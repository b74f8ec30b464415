/*
 * Wraps one live's show data and an untyped IM model object, which callers cast to the type they
 * need.
 */
package com.baidu.tieba.ala.liveroom.models;

import com.baidu.live.data.AlaLiveShowData;

/**
 * The room model of an anchor's room: the live it broadcasts (room, live, anchor; the anchor is
 * the host) and the room's IM model, which the room's IM messages come through.
 */
public class AlaMasterLiveRoomModel {
    private final AlaLiveShowData mLiveShowData;
    private final Object mImModel;

    public AlaMasterLiveRoomModel(AlaLiveShowData liveShowData, Object imModel) {
        mLiveShowData = liveShowData;
        // This changes the caller's own show data object, which therefore must not be null.
        mLiveShowData.isHost = true;
        mImModel = imModel;
    }

    public AlaLiveShowData getLiveShowData() {
        return mLiveShowData;
    }

    public Object getImModel() {
        return mImModel;
    }
}
