/*
 * Builds a like message from the shared fields alone, and parseLike turns any exception from
 * parseCommon into null.
 */
package com.baidu.minivideo.app.feature.news.model.entity;

import org.json.JSONObject;

/** A like of one of the user's posts ("dynamic_like"). */
public class NewsLikeItem extends NewsItem {

    /** Null without "userInfo" or "id". */
    public static NewsLikeItem parseLike(JSONObject json) {
        try {
            NewsLikeItem item = new NewsLikeItem();
            item.parseCommon(json);
            return item;
        } catch (Exception e) {
            // The half-filled item is dropped.
            return null;
        }
    }
}
