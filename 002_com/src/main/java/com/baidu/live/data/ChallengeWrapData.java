/*
 * Reads one side from JSON with opt getters: missing numbers become 0 and a missing name becomes
 * an empty string; the object itself must not be null.
 */
package com.baidu.live.data;

import org.json.JSONObject;

/** One side of a challenge: the anchor, the live and the score so far. */
public class ChallengeWrapData {
    public long userId;
    public String userName;
    public long liveId;
    public long score;

    public void parseJson(JSONObject json) {
        userId = json.optLong("user_id");
        userName = json.optString("user_name");
        liveId = json.optLong("live_id");
        score = json.optLong("score");
    }
}
