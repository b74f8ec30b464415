/*
 * Base face-sticker record. Its fields start empty, so toJson never writes null. toJson writes
 * them under sk, file, name and local_path, and parse reads the same keys back.
 */
package com.baidu.minivideo.plugin.capture.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A face sticker handed to the capture plug-in: its key, where it is fetched from, and the folder
 * it is unpacked into once loaded (empty until then).
 */
public class FaceItem implements Jsonable {
    public String sk = "";
    public String file = "";
    public String name = "";
    public String localPath = "";

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("sk", sk).put("file", file).put("name", name).put("local_path", localPath);
        } catch (JSONException e) {
            // plain values do not throw
        }
        return json;
    }

    @Override
    public boolean parse(String json) {
        try {
            // A JSONException or NullPointerException while reading gives false instead of an
            // exception.
            return parse(new JSONObject(json));
        } catch (JSONException | NullPointerException e) {
            return false;
        }
    }

    public boolean parse(JSONObject json) {
        // Missing keys read as empty strings.
        sk = json.optString("sk");
        file = json.optString("file");
        name = json.optString("name");
        localPath = json.optString("local_path");
        // Always true here; DuFaceItem overrides this with its own check of the key.
        return true;
    }
}
