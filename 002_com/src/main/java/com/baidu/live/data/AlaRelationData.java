/*
 * parserJson reads follow_status. A null object keeps the earlier value, and a missing key gives
 * 0, which reads as not following.
 */
package com.baidu.live.data;

import org.json.JSONObject;

/**
 * The viewer's relation to a user shown on a person card: follow_status is not 0 when the viewer
 * follows the user.
 */
public class AlaRelationData {
    public int follow_status;

    public void parserJson(JSONObject json) {
        if (json != null) {
            follow_status = json.optInt("follow_status");
        }
    }
}
