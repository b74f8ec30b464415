/*
 * An immutable description of a remote room member, serialized as {userId, displayName} for
 * script.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.model;

import org.json.JSONException;
import org.json.JSONObject;

/** A remote user in the room. */
public class RtcUser {
    public final long userId;
    public final String displayName;

    public RtcUser(long userId, String displayName) {
        this.userId = userId;
        this.displayName = displayName;
    }

    public JSONObject toJSONObject() {
        try {
            // A null displayName makes put drop that key, so the JSON then holds only userId.
            return new JSONObject().put("userId", userId).put("displayName", displayName);
        } catch (JSONException e) {
            return null;
        }
    }
}
