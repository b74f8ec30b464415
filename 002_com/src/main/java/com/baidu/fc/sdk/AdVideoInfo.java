/*
 * Reads an ad's video description from its JSON object.
 */
package com.baidu.fc.sdk;

import org.json.JSONObject;

import java.io.Serializable;

/** The video of an ad ("video" object of the ad JSON). */
public class AdVideoInfo implements Serializable {
    public String videoUrl;
    public String coverUrl;
    public long duration;
    public boolean wifiAutoPlay;
    public int coverWidth;
    public int coverHeight;

    public static AdVideoInfo fromJson(JSONObject json) {
        AdVideoInfo info = new AdVideoInfo();
        // json must not be null. Missing keys fall back to the opt defaults: empty strings, and
        // zero for duration and cover size.
        info.videoUrl = json.optString("video_url");
        info.coverUrl = json.optString("cover_url");
        info.duration = json.optLong("duration");
        // Autoplay on Wi-Fi only when autoplay_wifi is exactly 1; 0, 2 or a missing key give
        // false.
        info.wifiAutoPlay = json.optInt("autoplay_wifi") == 1;
        info.coverWidth = json.optInt("cover_width");
        info.coverHeight = json.optInt("cover_height");
        return info;
    }
}
