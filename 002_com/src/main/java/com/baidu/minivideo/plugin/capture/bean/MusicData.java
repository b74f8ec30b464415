/*
 * Converts a song to JSON and back, using the field names as keys. toJsonObject and fromJsonObject
 * are package-private and serve KSongData, while toJSON gives the text. Strings read back as null
 * when their key is absent, and numbers as 0. So a song that is written and read again keeps its
 * null fields.
 */
package com.baidu.minivideo.plugin.capture.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A song for the capture page: its server fields, where its file, lyrics and accompaniment come
 * from, and where they were saved.
 */
public class MusicData {
    public String id;
    public String title;
    public String singer;
    public String icon;
    public String duration;
    public int played_web;
    public long size;
    public String sk;
    public int rate;
    public String salt;
    public int sl;
    public String url;
    public String localPath;
    public String bgKrcUrl;
    public String bgKrcLocalPath;
    public String bgAccompanimentUrl;
    public String bgAccompanimentLocalPath;
    public String bgOriginalLocalPath;

    /** The song as the capture plug-in reads it (JSON text of its fields), or null for none. */
    public static String toJSON(MusicData data) {
        JSONObject json = toJsonObject(data);
        // A null song gives null, not the text "null".
        return json == null ? null : json.toString();
    }

    static JSONObject toJsonObject(MusicData data) {
        if (data == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            // Null string fields are left out of the object, since org.json removes a key that is
            // put with a null value.
            json.put("id", data.id).put("title", data.title).put("singer", data.singer).put("icon", data.icon)
                    .put("duration", data.duration).put("played_web", data.played_web).put("size", data.size)
                    .put("sk", data.sk).put("rate", data.rate).put("salt", data.salt).put("sl", data.sl)
                    .put("url", data.url).put("localPath", data.localPath).put("bgKrcUrl", data.bgKrcUrl)
                    .put("bgKrcLocalPath", data.bgKrcLocalPath).put("bgAccompanimentUrl", data.bgAccompanimentUrl)
                    .put("bgAccompanimentLocalPath", data.bgAccompanimentLocalPath)
                    .put("bgOriginalLocalPath", data.bgOriginalLocalPath);
        } catch (JSONException e) {
            // plain values do not throw
        }
        return json;
    }

    static MusicData fromJsonObject(JSONObject json) {
        if (json == null) {
            return null;
        }
        MusicData data = new MusicData();
        // Example: a song with title "a" and url null is written without "url", and when read back
        // its url is null again rather than an empty string. A numeric id such as 12 reads back as
        // the text "12".
        data.id = json.optString("id", null);
        data.title = json.optString("title", null);
        data.singer = json.optString("singer", null);
        data.icon = json.optString("icon", null);
        data.duration = json.optString("duration", null);
        // Missing numbers read as 0.
        data.played_web = json.optInt("played_web");
        // size is read as a long, the same type as its field.
        data.size = json.optLong("size");
        data.sk = json.optString("sk", null);
        data.rate = json.optInt("rate");
        data.salt = json.optString("salt", null);
        data.sl = json.optInt("sl");
        data.url = json.optString("url", null);
        data.localPath = json.optString("localPath", null);
        data.bgKrcUrl = json.optString("bgKrcUrl", null);
        data.bgKrcLocalPath = json.optString("bgKrcLocalPath", null);
        data.bgAccompanimentUrl = json.optString("bgAccompanimentUrl", null);
        data.bgAccompanimentLocalPath = json.optString("bgAccompanimentLocalPath", null);
        data.bgOriginalLocalPath = json.optString("bgOriginalLocalPath", null);
        return data;
    }
}
