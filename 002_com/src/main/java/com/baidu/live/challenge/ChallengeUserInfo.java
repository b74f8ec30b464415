package com.baidu.live.challenge;

import org.json.JSONObject;

/** An anchor who may be challenged, or who challenged: whether live and whether free to challenge. */
public class ChallengeUserInfo {
    public long userId;
    public String userName;
    public String portrait;
    public long liveId;
    public int liveStatus;
    public boolean canChallenge;
    /** The direct challenge this anchor sent (on the challenger list). */
    public long challengeId;

    public void parseJson(JSONObject json) {
        userId = json.optLong("user_id");
        userName = json.optString("user_name");
        portrait = json.optString("portrait");
        liveId = json.optLong("live_id");
        liveStatus = json.optInt("live_status");
        canChallenge = json.optInt("can_challenge") == 1;
        challengeId = json.optLong("challenge_id");
    }
}
