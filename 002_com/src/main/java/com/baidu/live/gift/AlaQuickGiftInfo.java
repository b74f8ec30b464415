/*
 * Holds the one gift a room offers, read from JSON; parseJson ignores a null object and otherwise
 * turns missing strings into empty ones and a missing price into 0.
 */
package com.baidu.live.gift;

import org.json.JSONObject;

/**
 * The quick gift: the one gift that a room offers to send with a single tap.
 */
public class AlaQuickGiftInfo {
    public String giftId;
    public String giftName;
    public String thumbnailUrl;
    public long price;

    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }
        giftId = json.optString("gift_id");
        giftName = json.optString("gift_name");
        thumbnailUrl = json.optString("thumbnail_url");
        price = json.optLong("price");
    }
}
