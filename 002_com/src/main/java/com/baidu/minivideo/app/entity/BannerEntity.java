/*
 * Builds a BannerEntity from JSON in two shapes. parseBannerEntity reads a "list" array of picture
 * objects, while parseMineBannerEntity treats the object itself as the single picture. Both read
 * the ratio from "wh" and turn each picture object into an Item through Item.parse.
 */
package com.baidu.minivideo.app.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: its pictures, each opening a scheme, and its width-to-height ratio. The feed and
 * message cards give the pictures as a "list"; the profile ("mine") banner is one picture.
 */
public class BannerEntity {
    /** Width divided by height; 0 when the answer gives none. */
    public double mBannerWH;
    /**
     * Starts empty; the parsers only add to it.
     */
    public List<Item> mItems = new ArrayList<>();

    public static class Item {
        public String mImageUrl;
        public String mScheme;

        static Item parse(JSONObject json) {
            Item item = new Item();
            // optString gives an empty string, not null, when the key is missing.
            item.mImageUrl = json.optString("img");
            item.mScheme = json.optString("scheme");
            return item;
        }
    }

    public static BannerEntity parseBannerEntity(JSONObject json) throws JSONException {
        BannerEntity entity = new BannerEntity();
        entity.mBannerWH = json.optDouble("wh", 0);
        // getJSONArray throws when "list" is missing or is not an array, so the whole parse fails
        // instead of giving an empty banner.
        JSONArray list = json.getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            entity.mItems.add(Item.parse(list.getJSONObject(i)));
        }
        return entity;
    }

    public static BannerEntity parseMineBannerEntity(JSONObject json) throws JSONException {
        BannerEntity entity = new BannerEntity();
        entity.mBannerWH = json.optDouble("wh", 0);
        // Without "img" the object is refused, whereas Item.parse alone would accept it with an
        // empty url.
        if (!json.has("img")) {
            throw new JSONException("banner without a picture");
        }
        entity.mItems.add(Item.parse(json));
        return entity;
    }
}
