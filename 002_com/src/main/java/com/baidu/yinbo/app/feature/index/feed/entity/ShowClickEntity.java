/*
 * Records whether a feed item was shown or clicked, with timestamps and locations, and serializes
 * that record to a compact JSON object.
 */
package com.baidu.yinbo.app.feature.index.feed.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowClickEntity {
    public String id;
    public boolean isShow;
    public boolean clicked;
    public long showTime;
    public long clickTime;

    public int showLocation = 0;
    public int clickLocation = 0;
    public int position = -1;

    public ShowClickEntity(){}

    public ShowClickEntity(String id) {
        this.id = id;
    }
    public int showFlag() {
        return isShow ? 1 : 0;
    }
    public int clickFlag() {
        return clicked ? 1 : 0;
    }

    /**
     * Booleans are written as 1 or 0 through showFlag and clickFlag, and the keys are abbreviated.
     * The position field is not written. If a put throws, the exception is printed and the object
     * built so far is returned.
     */
    public JSONObject toJson() {
        JSONObject item = new JSONObject();
        try {
            item.put("id", id);
            item.put("show", showFlag());
            item.put("clk", clickFlag());
            item.put("show_ts", showTime);
            item.put("clk_ts", clickTime);
            item.put("show_loc", showLocation);
            item.put("clk_loc", clickLocation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }
}
