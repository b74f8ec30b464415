/*
 * Turns one JSON object of a guard-club rank into a plain holder whose public fields the rank
 * views read directly.
 */
package com.baidu.tieba.ala.guardclub.model;

import org.json.JSONObject;

/**
 * One guard club of a rank: its anchor (id, name, portrait, live or not), the club's level medal,
 * its score and whether the viewer has joined it.
 */
public class GuardClubRankInfo {
    public String id;
    public String name;
    public String portrait;
    public String levelUrl;
    public String score;
    public boolean joined;
    public boolean living;

    public static GuardClubRankInfo parse(JSONObject json) {
        GuardClubRankInfo info = new GuardClubRankInfo();
        // optString gives an empty string for a missing key, so after parse the text fields are
        // never null.
        info.id = json.optString("id");
        info.name = json.optString("name");
        info.portrait = json.optString("portrait");
        info.levelUrl = json.optString("level_url");
        info.score = json.optString("score");
        // Both flags are true only for the exact integer 1; a missing key, 0 or any other number
        // gives false.
        info.joined = json.optInt("joined") == 1;
        info.living = json.optInt("live_status") == 1;
        return info;
    }
}
