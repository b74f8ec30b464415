/*
 * Maps a JSON object to a plain holder of an image's url and size.
 */
package com.pridatec.entity;

import org.json.JSONObject;

/**
 * The image attached to a comment or reply ("image_list"): its url and size, in the keys of the
 * comment module's media.
 */
public class ImageListEntity {
    public String url;
    public int width;
    public int height;

    /** Null for a null object. */
    public static ImageListEntity parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        ImageListEntity image = new ImageListEntity();
        // optString and optInt do not throw on a missing key: url becomes an empty string and
        // width or height 0, so callers should test for those.
        image.url = json.optString("url");
        image.width = json.optInt("width");
        image.height = json.optInt("height");
        return image;
    }
}
