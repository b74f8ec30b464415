/*
 * Holds a plugin's version, version name and minimum case version, and round-trips them through
 * JSON under keys named after the fields.
 */
package com.baidu.minivideo.plugin.capture;

import android.text.TextUtils;

import com.baidu.minivideo.plugin.capture.bean.Jsonable;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginInfo implements Jsonable {
    public int ver;
    public String verName;
    public int minCaseVer;

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("ver", ver);
            json.put("verName", verName);
            json.put("minCaseVer", minCaseVer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public boolean parse(String json) {
        try {
            if (TextUtils.isEmpty(json)) {
                return false;
            }
            JSONObject obj = new JSONObject(json);
            ver = obj.optInt("ver");
            verName = obj.optString("verName");
            minCaseVer = obj.optInt("minCaseVer");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        JSONObject json = toJson();
        return json.toString();
    }
}
