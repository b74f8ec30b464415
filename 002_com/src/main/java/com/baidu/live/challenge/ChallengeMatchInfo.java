/*
 * parseJson fills one instance from a JSON answer. isMatched compares matchState with
 * MATCH_STATE_MATCHED, so 0, a missing key or any value other than 1 counts as not matched.
 */
package com.baidu.live.challenge;

import com.baidu.live.data.AlaAvtsConfigInfo;
import com.baidu.live.data.AlaAvtsData;

import org.json.JSONObject;

/**
 * The answer to a challenge request: the challenge id, its match state (1: matched, 0: still
 * waiting) and the state's text; a match carries the RTC (avts) session the two anchors link up
 * in, with its timings.
 */
public class ChallengeMatchInfo {
    public static final int MATCH_STATE_MATCHED = 1;

    public long challengeId;
    public int matchState;
    public String stateText;
    /** The matched rival's avatar. */
    public String matchedAvatar;
    public AlaAvtsData avtsAddressInfo;
    public AlaAvtsConfigInfo avtsConfigInfo;

    public boolean isMatched() {
        return matchState == MATCH_STATE_MATCHED;
    }

    public void parseJson(JSONObject json) {
        // json must not be null. Missing keys give 0 for the numbers and an empty string for the
        // texts.
        challengeId = json.optLong("challenge_id");
        matchState = json.optInt("match_state");
        stateText = json.optString("state_text");
        matchedAvatar = json.optString("matched_avatar");
        // The session objects are created only when their JSON objects are present. Without them
        // the fields stay null on a fresh instance, or keep their earlier values on a reused one.
        JSONObject address = json.optJSONObject("avts_address");
        if (address != null) {
            avtsAddressInfo = new AlaAvtsData();
            avtsAddressInfo.parserJson(address);
        }
        JSONObject config = json.optJSONObject("avts_config");
        if (config != null) {
            avtsConfigInfo = new AlaAvtsConfigInfo();
            avtsConfigInfo.parserJson(config);
        }
    }
}
