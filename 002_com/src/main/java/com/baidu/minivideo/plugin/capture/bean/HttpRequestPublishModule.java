/*
 * Groups the parts of the publish answer as JsonData subclasses that differ only by type. Each
 * keeps one JSONObject and hands it out as it is.
 */
package com.baidu.minivideo.plugin.capture.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the server answers when a video is published, as the capture plug-in hands it on: the
 * share data, an optional gift pop-up, and the completed task. Each is kept as the JSON it came in.
 */
public class HttpRequestPublishModule {

    /** JSON kept as it came; parse fails on empty or bad text. */
    public static class JsonData implements Jsonable {
        private JSONObject mData = new JSONObject();

        @Override
        public JSONObject toJson() {
            // Returns the held object itself, not a copy, so a caller's changes show up in later
            // calls.
            return mData;
        }

        @Override
        public boolean parse(String json) {
            // Empty text and bad JSON both return false and keep the previous data, which is an
            // empty object at first.
            if (TextUtils.isEmpty(json)) {
                return false;
            }
            try {
                mData = new JSONObject(json);
                return true;
            } catch (JSONException e) {
                return false;
            }
        }
    }

    /** How the published video is shared. */
    public class ShareData extends JsonData {
    }

    /** The gift pop-up shown after publishing. */
    public static class PopInfoDaLiBao extends JsonData {
    }

    /** The task that publishing completed. */
    public static class CompleteTask extends JsonData {
    }
}
