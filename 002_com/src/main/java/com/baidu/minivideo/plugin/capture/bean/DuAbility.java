/*
 * Reads and writes the url and sk pair of one ability entry as JSON. Both fields start empty, and
 * optString keeps them empty when a key is missing.
 */
package com.baidu.minivideo.plugin.capture.bean;

import org.json.JSONObject;

/** A file an AR sticker needs besides itself (an ability model or native libraries): its address and key. */
public class DuAbility {
    public String mUrl = "";
    public String mSk = "";

    public static DuAbility parse(JSONObject json) {
        DuAbility ability = new DuAbility();
        // A null entry gives an ability with empty url and sk, which ModelFile counts as not
        // needed.
        if (json != null) {
            ability.mUrl = json.optString("url");
            ability.mSk = json.optString("sk");
        }
        return ability;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("url", mUrl).put("sk", mSk);
        } catch (org.json.JSONException e) {
            // plain values do not throw
        }
        return json;
    }
}
