/*
 * Turns a karaoke shoot into JSON text and back. toJson writes ksongType, the song through
 * MusicData.toJsonObject and, when there is a chorus, its video URL and record path.
 * loadFromBundle reads that text from the "ksong" extra with the same keys.
 */
package com.baidu.minivideo.plugin.capture.bean;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A karaoke shoot: its type (0 for none), the song, and the chorus video when it is a chorus.
 */
public class KSongData {
    public int mKsongType;
    public MusicData mMusicData;
    public VideoFollowData mKsongChorusData;

    /** The karaoke shoot as the capture plug-in reads it (JSON text), or null for none. */
    public static String toJson(KSongData data) {
        if (data == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            // A null song makes org.json drop the musicData key, so loadFromBundle reads it back
            // as null.
            json.put("ksongType", data.mKsongType).put("musicData", MusicData.toJsonObject(data.mMusicData));
            if (data.mKsongChorusData != null) {
                json.put("chorusData", new JSONObject()
                        .put("chorusVideoUrl", data.mKsongChorusData.getChorusVideoUrl())
                        .put("followRecordVideoPath", data.mKsongChorusData.getFollowRecordVideoPath()));
            }
        } catch (JSONException e) {
            // plain values do not throw
        }
        return json.toString();
    }

    /**
     * The karaoke shoot a scheme's extras carry under "ksong" (the JSON of toJson), or null when
     * they carry none or it is not JSON.
     */
    public static KSongData loadFromBundle(Bundle extras) {
        String text = extras == null ? null : extras.getString("ksong");
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            KSongData data = new KSongData();
            // A missing type reads as 0, no karaoke.
            data.mKsongType = json.optInt("ksongType");
            data.mMusicData = MusicData.fromJsonObject(json.optJSONObject("musicData"));
            JSONObject chorus = json.optJSONObject("chorusData");
            if (chorus != null) {
                data.mKsongChorusData = new VideoFollowData();
                // The null fallback keeps an absent URL or path null rather than empty, matching a
                // null that toJson left out.
                data.mKsongChorusData.setChorusVideoUrl(chorus.optString("chorusVideoUrl", null));
                data.mKsongChorusData.setFollowRecordVideoPath(chorus.optString("followRecordVideoPath", null));
            }
            return data;
        } catch (JSONException e) {
            return null;
        }
    }
}
