/*
 * parseJson needs a non-null object; a missing key leaves the guide text as an empty string, not
 * null.
 */
package com.baidu.live.data;

import org.json.JSONObject;

/** The guard club settings that the sync loads: the line inviting a viewer to join a club. */
public class GuardClub {
    public String joinClubGuideText;

    public void parseJson(JSONObject json) {
        joinClubGuideText = json.optString("join_club_guide_text");
    }
}
