/*
 * parse never returns null and needs a non-null object; because the id is read with optString, a
 * missing key yields the no-club value.
 */
package com.baidu.live.guardclub;

import org.json.JSONObject;

/**
 * The viewer as a member of a guard club: the club joined ("" when none).
 */
public class GuardClubMemberInfo {
    public String guardClubId;

    public static GuardClubMemberInfo parse(JSONObject json) {
        GuardClubMemberInfo info = new GuardClubMemberInfo();
        info.guardClubId = json.optString("guard_club_id");
        return info;
    }
}
