/*
 * A JSON object that holds a nested "ext" object from construction; callers fill the top level
 * directly and the nested part through getExt.
 */
package com.baidu.yinbo.log;

import org.json.JSONException;
import org.json.JSONObject;

/** One statistics event: its fields, and under "ext" the fields of what it is about. */
public class EventPayload extends JSONObject {
    private final JSONObject ext = new JSONObject();

    public EventPayload() {
        try {
            put("ext", ext);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public JSONObject getExt() {
        return ext;
    }
}
