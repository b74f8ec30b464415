/*
 * An immutable volume sample for one remote user, serialized as {userId, level} for script.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.model;

import org.json.JSONException;
import org.json.JSONObject;

/** A remote user's current volume (0-100). */
public class AudioLevel {
    public final long userId;
    public final int level;

    public AudioLevel(long userId, int level) {
        this.userId = userId;
        this.level = level;
    }

    public JSONObject toJSONObject() {
        try {
            return new JSONObject().put("userId", userId).put("level", level);
        } catch (JSONException e) {
            // Returns null only if building the JSON fails.
            return null;
        }
    }
}
