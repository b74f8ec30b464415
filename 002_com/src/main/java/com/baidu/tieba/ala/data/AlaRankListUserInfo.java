/*
 * Plain holder with public fields, built from one JSON row by parse.
 */
package com.baidu.tieba.ala.data;

import org.json.JSONObject;

/**
 * A user of a rank list: place, name, points, whether the user is live now (and in which live)
 * and whether the viewer follows the user.
 */
public class AlaRankListUserInfo {
    public long userId;
    public String userName;
    public String portrait;
    public long point;
    public int rank;
    public long liveId;
    public int liveStatus;
    public int followStatus;

    /**
     * Every field is read with an opt call, so a missing or wrongly typed key gives 0 or empty
     * text instead of an exception. Example: {"user_id":5} yields userId 5, rank 0 and
     * followStatus 0.
     */
    public static AlaRankListUserInfo parse(JSONObject json) {
        AlaRankListUserInfo info = new AlaRankListUserInfo();
        info.userId = json.optLong("user_id");
        info.userName = json.optString("user_name");
        info.portrait = json.optString("portrait");
        info.point = json.optLong("point");
        info.rank = json.optInt("rank");
        info.liveId = json.optLong("live_id");
        info.liveStatus = json.optInt("live_status");
        info.followStatus = json.optInt("follow_status");
        return info;
    }
}
