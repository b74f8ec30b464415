/*
 * Carries the chosen topic between host and plug-in as JSON: toJson writes the three fields under
 * "type", "id" and "name", and parse reads them back from the same keys.
 */
package com.baidu.minivideo.plugin.capture.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** The topic a new video is shot for: its type, id and name (empty when none is chosen). */
public class TopicSelect implements Jsonable {
    public int type;
    public String id = "";
    public String name = "";

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type).put("id", id).put("name", name);
        } catch (JSONException e) {
            // plain values do not throw
        }
        return json;
    }

    @Override
    public boolean parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // Absent keys read as 0 or "", so parsing an empty object leaves a blank topic and
            // still returns true.
            type = object.optInt("type");
            id = object.optString("id");
            name = object.optString("name");
            return true;
        } catch (JSONException | NullPointerException e) {
            return false;
        }
    }
}
