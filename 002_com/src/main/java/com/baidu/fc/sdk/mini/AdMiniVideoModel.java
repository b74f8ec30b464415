/*
 * An AdBaseModel whose content is a video JSON object parsed into an AdVideoInfo, with accessors
 * that read straight from it. parseContent throws content error 4 when the object is missing.
 * checkDataValid first runs the base checks, then throws 4 for a null video, 26 for an empty video
 * URL and 27 for an empty cover URL.
 */
package com.baidu.fc.sdk.mini;

import android.text.TextUtils;

import com.baidu.fc.sdk.AdVideoInfo;
import com.baidu.fc.sdk.ParseError;

import java.io.Serializable;

import org.json.JSONObject;

public class AdMiniVideoModel extends AdBaseModel implements Serializable {
    public AdMiniVideoModel(int type, JSONObject json, String reqid, String cookie) {
        super(type, json, reqid, cookie);
    }

    public AdVideoInfo mVideo;

    @Override
    protected void checkDataValid() throws ParseError {
        super.checkDataValid();
        if (mVideo == null) {
            throw ParseError.contentError(4, mTplName);
        }

        if (TextUtils.isEmpty(mVideo.videoUrl)) {
            throw ParseError.contentError(26, mTplName);
        }

        // A cover URL is required, so an ad that has a video but no cover fails validation with
        // 27.
        if (TextUtils.isEmpty(mVideo.coverUrl)) {
            throw ParseError.contentError(27, mTplName);
        }
    }

    @Override
    public void parseContent(JSONObject obj) throws ParseError {
        JSONObject videoObj = null;
        if (obj != null) {
            videoObj = obj.optJSONObject("video");
        }

        if (videoObj == null) {
            throw ParseError.contentError(4, mTplName);
        }

        mVideo = AdVideoInfo.fromJson(videoObj);
    }

    /**
     * Each accessor dereferences mVideo directly, so it assumes parsing succeeded.
     */
    public final String videoUrl() {
        return mVideo.videoUrl;
    }

    public String videoCover() {
        return mVideo.coverUrl;
    }

    public final long duration() {
        return mVideo.duration;
    }

    public boolean isWifiAutoPlay() {
        return mVideo.wifiAutoPlay;
    }

    public int coverWidth() {
        return mVideo.coverWidth;
    }

    public int coverHeight() {
        return mVideo.coverHeight;
    }

}
