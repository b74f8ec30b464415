/*
 * Parses a JSON publish-progress report from the plug-in into public fields and keeps the parsed
 * object itself, so toJson hands back the report as received rather than one rebuilt from vid,
 * progress and status.
 */
package com.baidu.minivideo.plugin.capture.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How far the capture plug-in's publishing of a video is, as it reports it: the video, the
 * percentage, and its status (the report as a whole is kept too).
 */
public class PublishProgressEntity implements Jsonable {
    public String vid = "";
    public int progress;
    public int status;
    private JSONObject mData = new JSONObject();

    @Override
    public JSONObject toJson() {
        return mData;
    }

    @Override
    public boolean parse(String json) {
        try {
            // Malformed or null text returns false before any field changes.
            mData = new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            return false;
        }
        vid = mData.optString("vid");
        progress = mData.optInt("mProgress");
        status = mData.optInt("type");
        return true;
    }
}
