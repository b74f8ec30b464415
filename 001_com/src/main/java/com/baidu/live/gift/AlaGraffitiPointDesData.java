/*
 * parseJson reads the image URL and gift count from one JSON object; a null object leaves both
 * unset, and missing keys give an empty URL and a count of 0.
 */
package com.baidu.live.gift;

import org.json.JSONObject;

/**
 * One gift of a graffiti drawn with several gifts: its image and how many points it paints.
 */
public class AlaGraffitiPointDesData {
    private String giftImgUrl;
    private int giftCount;

    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }
        giftImgUrl = json.optString("gift_img_url");
        giftCount = json.optInt("gift_count");
    }

    public String getGiftImgUrl() {
        return giftImgUrl;
    }

    public int getGiftCount() {
        return giftCount;
    }
}
