/*
 * Builds and parses the JSON start data passed to the capture page. structureStartData() writes
 * five keys. StartData.parseJSON() reads them back, plus three display settings that fall back to
 * field defaults when missing. The builder never writes those three keys, so parsing its own
 * output always yields popLimit 1, topWindowDuration 5 and syncShowWhere 3.
 */
package com.baidu.minivideo.third.capture;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start data of a shoot: what the host asks of the capture page (album hidden, publish hint,
 * previous tab and location, where it came from) and how the publish sync shows: how many pop-ups
 * at most ("pop_limit", 1), how long the top window stays ("top_window_duration", 5 s) and where
 * the sync shows ("sync_show_where", 3: home).
 */
public class UgcStartDataManager {

    public static String structureStartData(boolean isHideAlbum, String publishHint, String preTab, String preLoc, int form) {
        // The result looks like
        // {"isHideAlbum":true,"publishHint":"hi","preTab":"index","preLoc":"top","form":2}.
        JSONObject data = new JSONObject();
        try {
            // Android's JSONObject.put with a null value removes the key, so a null publishHint,
            // preTab or preLoc is left out and parsed back as "".
            data.put("isHideAlbum", isHideAlbum).put("publishHint", publishHint).put("preTab", preTab)
                    .put("preLoc", preLoc).put("form", form);
        } catch (JSONException e) {
            // plain values do not throw
        }
        return data.toString();
    }

    public static class StartData {
        public boolean isHideAlbum;
        public String publishHint;
        public String preTab;
        public String preLoc;
        public int form;
        /**
         * These three defaults stay in place whenever the JSON lacks the matching key.
         */
        public int popLimit = 1;
        public int topWindowDuration = 5;
        public int syncShowWhere = 3;

        /** The start data of the JSON, or null when it is not JSON. */
        public static StartData parseJSON(String json) {
            try {
                // Android's JSONTokener throws a NullPointerException on a null string, which the
                // catch below turns into null, just like malformed JSON.
                JSONObject object = new JSONObject(json);
                StartData data = new StartData();
                // Missing keys give false, "" or 0 here, never null.
                data.isHideAlbum = object.optBoolean("isHideAlbum");
                data.publishHint = object.optString("publishHint");
                data.preTab = object.optString("preTab");
                data.preLoc = object.optString("preLoc");
                data.form = object.optInt("form");
                // optInt with a fallback: a missing "pop_limit" keeps 1, a numeric string such as
                // "2" is turned into 2, and a non-numeric value also keeps 1.
                data.popLimit = object.optInt("pop_limit", data.popLimit);
                data.topWindowDuration = object.optInt("top_window_duration", data.topWindowDuration);
                data.syncShowWhere = object.optInt("sync_show_where", data.syncShowWhere);
                return data;
            } catch (JSONException | NullPointerException e) {
                return null;
            }
        }
    }
}
