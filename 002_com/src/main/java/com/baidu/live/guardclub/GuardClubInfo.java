/*
 * parse builds a new instance from a non-null JSON object. Ranks are kept as strings, so a missing
 * rank is an empty string, while missing scores and status read as 0.
 */
package com.baidu.live.guardclub;

import org.json.JSONObject;

/**
 * An anchor's guard club as its rank page shows it: whether the anchor is live (liveStatus 1), the
 * club's total and week places and scores, its picture and its regiment's name.
 */
public class GuardClubInfo {
    public int liveStatus;
    public String rank;
    public String weekRank;
    public long score;
    public long weekScore;
    public String guardClubPortrait;
    public String regimentName;

    public static GuardClubInfo parse(JSONObject json) {
        GuardClubInfo info = new GuardClubInfo();
        // A missing live_status gives 0, which does not read as live.
        info.liveStatus = json.optInt("live_status");
        info.rank = json.optString("rank");
        info.weekRank = json.optString("week_rank");
        info.score = json.optLong("score");
        info.weekScore = json.optLong("week_score");
        info.guardClubPortrait = json.optString("guard_club_portrait");
        info.regimentName = json.optString("regiment_name");
        return info;
    }
}
