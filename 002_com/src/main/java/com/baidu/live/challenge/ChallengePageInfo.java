/*
 * parseJson reads the page number from "pn" and treats has_more as true only when it is exactly 1,
 * so a missing key gives false.
 */
package com.baidu.live.challenge;

import org.json.JSONObject;

/** A page of a challenge list: its number and whether more follow. */
public class ChallengePageInfo {
    public int pageNo;
    public boolean hasMore;

    public void parseJson(JSONObject json) {
        pageNo = json.optInt("pn");
        hasMore = json.optInt("has_more") == 1;
    }
}
