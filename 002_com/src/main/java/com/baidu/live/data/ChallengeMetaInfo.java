/*
 * Fills its fields from a JSON object with opt getters, so a missing key leaves 0 instead of
 * throwing; status is then compared against the three stage constants.
 */
package com.baidu.live.data;

import org.json.JSONObject;

/**
 * One challenge (PK) between two anchors: its id and stage (2 challenging, 3 punishment, 4 over),
 * with the stage's end time in seconds.
 */
public class ChallengeMetaInfo {
    public static final int STATUS_CHALLENGING = 2;
    public static final int STATUS_PUNISHMENT = 3;
    public static final int STATUS_OVER = 4;

    public long challengeId;
    public int status;
    public long stageEndTime;

    /**
     * json must not be null; a missing status reads as 0, which matches none of the stage
     * constants.
     */
    public void parseJson(JSONObject json) {
        challengeId = json.optLong("challenge_id");
        status = json.optInt("status");
        stageEndTime = json.optLong("stage_end_time");
    }
}
