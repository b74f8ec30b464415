/*
 * parseJson fills the id, name, thumbnail and type from JSON, and the copy constructor duplicates
 * them. Whether a gift is graffiti depends only on mGraffitiData being non-null, never on
 * gift_type, while isFlowerGiftType compares gift_type with GIFT_TYPE_FLOWER.
 */
package com.baidu.live.gift;

import org.json.JSONObject;

/**
 * One gift of the gift list. A graffiti gift carries the drawing (mGraffitiData) that it is
 * painted with; a flower gift is a free one.
 */
public class AlaGiftItem {
    public static final int GIFT_TYPE_FLOWER = 2;
    public AlaGraffitiData mGraffitiData;
    private String gift_id;
    private String gift_name;
    private String thumbnail_url;
    private int gift_type;

    public AlaGiftItem() {
    }

    /** A copy of item with a drawing of its own (to be filled), so the copy can be rescaled. */
    public AlaGiftItem(AlaGiftItem item) {
        gift_id = item.gift_id;
        gift_name = item.gift_name;
        thumbnail_url = item.thumbnail_url;
        gift_type = item.gift_type;
        // Only the presence of the drawing is carried over, so the copy's isGraffiti matches the
        // source; its point list is empty and its sizes are 0.
        if (item.mGraffitiData != null) {
            mGraffitiData = new AlaGraffitiData();
        }
    }

    public void parseJson(JSONObject json) {
        // A null object leaves the item as it was; missing keys give empty strings and a gift_type
        // of 0.
        if (json == null) {
            return;
        }
        gift_id = json.optString("gift_id");
        gift_name = json.optString("gift_name");
        thumbnail_url = json.optString("thumbnail_url");
        gift_type = json.optInt("gift_type");
    }

    public String getGift_id() {
        return gift_id;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public boolean isGraffiti() {
        return mGraffitiData != null;
    }

    public boolean isFlowerGiftType() {
        return gift_type == GIFT_TYPE_FLOWER;
    }
}
