/*
 * parseJson fills one anchor from its JSON, reading missing numbers as 0 and missing texts as
 * empty strings. Equality and hashing use userId alone, so two entries for the same anchor with
 * different counts or states compare equal. That lets list lookups and sets find an anchor by id.
 */
package com.baidu.live.challenge;

import org.json.JSONObject;

/** An anchor who may be challenged, or who challenged: whether live and whether free to challenge. */
public class ChallengeUserInfo {
    public long userId;
    public String userName;
    public String portrait;
    public String avatar;
    public long charmCount;
    /** 1 while the anchor is in a PK. */
    public int isPking;
    public long liveId;
    public int liveStatus;
    public boolean canChallenge;
    /** The direct challenge this anchor sent (on the challenger list). */
    public long challengeId;

    public void parseJson(JSONObject json) {
        userId = json.optLong("user_id");
        userName = json.optString("user_name");
        portrait = json.optString("portrait");
        avatar = json.optString("avatar");
        charmCount = json.optLong("charm_count");
        isPking = json.optInt("is_pking");
        liveId = json.optLong("live_id");
        liveStatus = json.optInt("live_status");
        // Only a value of exactly 1 allows a challenge; 0 or a missing key refuses it.
        canChallenge = json.optInt("can_challenge") == 1;
        challengeId = json.optLong("challenge_id");
    }

    /** The same anchor. */
    @Override
    public boolean equals(Object o) {
        return o instanceof ChallengeUserInfo && ((ChallengeUserInfo) o).userId == userId;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, which keeps the two consistent.
        return Long.hashCode(userId);
    }
}
