/*
 * Turns a post's JSON meta object into a DynamicMeta that carries the given kind and the post's
 * text.
 */
package com.baidu.yinbo.app.feature.follow.ui.dynamic.entity;

import org.json.JSONObject;

/** Reads a post's parts from the server's JSON. */
public class DynamicEntityParser {
    /** The post's "meta" object, as a post of the given kind. */
    public static DynamicMeta parseMeta(int type, JSONObject meta) {
        DynamicMeta result = new DynamicMeta();
        result.type = type;
        // optString yields an empty string rather than null when "text" is absent.
        result.text = meta.optString("text");
        return result;
    }
}
