package com.baidu.minivideo.plugin.capture.bean;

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
}
