/*
 * Parses the plug-in server's JSON answer into its error code and the objects of its dataset
 * array, and keeps the raw text for toString.
 */
package com.baidu.searchbox.aps.net.base;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The plug-in server's answer: {"error_code": n, "dataset": [rows]}. */
public class PluginJsonData {

    private int mErrorCode;
    private final List<JSONObject> mDataset = new ArrayList<JSONObject>();
    private String mRaw;

    /** The answer, or null when it is not such JSON. */
    public static PluginJsonData fromJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            PluginJsonData data = new PluginJsonData();
            data.mRaw = json;
            // A missing or non-numeric error_code gives 0.
            data.mErrorCode = obj.optInt("error_code", 0);
            JSONArray rows = obj.optJSONArray("dataset");
            // A missing dataset leaves the list empty; an element that is not an object makes
            // getJSONObject throw, and the whole answer then becomes null.
            for (int i = 0; rows != null && i < rows.length(); i++) {
                data.mDataset.add(rows.getJSONObject(i));
            }
            return data;
        } catch (JSONException e) {
            // Also the result for text whose top level is not a JSON object.
            return null;
        }
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public List<JSONObject> getDataset() {
        // The live list, not a copy, so changes made through it change this answer.
        return mDataset;
    }

    @Override
    public String toString() {
        return mRaw;
    }
}
