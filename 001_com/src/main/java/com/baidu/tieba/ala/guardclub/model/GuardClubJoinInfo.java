/*
 * Reads one joined club from a JSON object. optLong and optString give 0 and "" for missing keys,
 * so absent fields never make parse fail; a null json does.
 */
package com.baidu.tieba.ala.guardclub.model;

import org.json.JSONObject;

/**
 * A guard club the user has joined: its id, its name and its anchor.
 */
public class GuardClubJoinInfo {
    public long id;
    public String regimentName;
    public String anchorName;

    public static GuardClubJoinInfo parse(JSONObject json) {
        GuardClubJoinInfo info = new GuardClubJoinInfo();
        info.id = json.optLong("id");
        info.regimentName = json.optString("regiment_name");
        info.anchorName = json.optString("anchor_name");
        return info;
    }
}
