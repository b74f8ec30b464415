/*
 * Collects the previous room's fields through the setters and writes them with toJson into one
 * flat JSON object. Fields never set still appear in it.
 */
package com.baidu.live.tbadk.ala;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The live room a web page was opened from (its live, its anchor, where the page came from and
 * whether it is a voice room), handed to the page so it can lead back to that room.
 */
public class AlaLastLiveroomInfo {
    private long mLastLiveId;
    private String mLastAnchorUname;
    private String mLastAnchorUid;
    private String mLastAnchorPortrait;
    private String mFrom;
    /**
     * Kept as an int rather than a boolean, and written unchanged under is_audio.
     */
    private int mIsAudio;

    public void setLastLiveId(long lastLiveId) {
        mLastLiveId = lastLiveId;
    }

    public void setLastAnchorUname(String lastAnchorUname) {
        mLastAnchorUname = lastAnchorUname;
    }

    public void setLastAnchorUid(String lastAnchorUid) {
        mLastAnchorUid = lastAnchorUid;
    }

    public void setLastAnchorPortrait(String lastAnchorPortrait) {
        mLastAnchorPortrait = lastAnchorPortrait;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    /** 1: a voice room. */
    public void setIsAudio(int isAudio) {
        mIsAudio = isAudio;
    }

    /**
     * Null strings become "" so every key is always present. The two numbers keep their defaults,
     * so an untouched object gives last_live_id 0 and is_audio 0. put returns the same JSONObject,
     * which lets the calls chain.
     */
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("last_live_id", mLastLiveId)
                .put("last_anchor_uname", mLastAnchorUname == null ? "" : mLastAnchorUname)
                .put("last_anchor_uid", mLastAnchorUid == null ? "" : mLastAnchorUid)
                .put("last_anchor_portrait", mLastAnchorPortrait == null ? "" : mLastAnchorPortrait)
                .put("from", mFrom == null ? "" : mFrom)
                .put("is_audio", mIsAudio);
    }
}
