/*
 * A label parsed in place from one JSON object of the label list.
 */
package com.baidu.yinbo.app.feature.my.entity;

import org.json.JSONException;
import org.json.JSONObject;

/** One profile label of "ucenter/labellist": its id (what "ucenter/labeledit" saves), name and whether it is chosen. */
public class LabelEntity {
    public String id;
    public String name;
    public boolean selected;

    public void parse(JSONObject json) throws JSONException {
        // The only required key: a missing id throws JSONException. A missing name becomes "".
        id = json.getString("id");
        name = json.optString("name");
        // True only when the value is exactly 1, so a missing key means not selected.
        selected = json.optInt("selected") == 1;
    }
}
