/*
 * Implements the IM plugin's report callback. Report types 1 and 2 pass the activity to MyAppState
 * as resume and pause. createLogData builds a JSON log object from optional string fields, and two
 * static put helpers decide which fields go in. The reporter is a lazily created singleton whose
 * constructor also calls ImageLoaderManager with the application.
 */
package com.baidu.minivideo.im;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.minivideo.app.entity.MyAppState;
import com.baidu.minivideo.task.Application;
import com.baidu.sumeru.implugin.report.ImReportCallback;
import com.baidu.sumeru.implugin.util.ImageLoaderManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ImReporter implements ImReportCallback {

    private static ImReporter instance = null;
    private int reportCount = 0;

    private ImReporter() {
        // Because this runs in the constructor, the ImageLoaderManager call happens once, on the
        // first getInstance.
        ImageLoaderManager.getInstance(Application.getInstance());
    }

    public static ImReporter getInstance() {
        if (instance == null) {
            synchronized (ImReporter.class) {
                if (instance == null) {
                    instance = new ImReporter();
                }
            }
        }
        return instance;
    }

    @Override
    public void doReport(int reportType, Activity activity, String k, String v, String ext) {
        String className = activity != null ? activity.getClass().getSimpleName() : null;
        // 1: activity resumed, 2: activity paused
        switch (reportType) {
            // Any other reportType has no effect.
            case 1:
                MyAppState.get().resume(activity);
                break;
            case 2:
                MyAppState.get().pause(activity);
                break;
        }
    }
    @Override
    public void doReport(JSONObject jsonObject, boolean b) {
    }
    @Override
    public JSONObject createLogData(String vid, String k, String v, String tab, String tag, String source, String loc,
                                    String pos, String pretab, String pretag, String preloc, String type, String url,
                                    String name, String time, String vtime, String otherid, String from) {
        // Blank fields are left out, so the object holds only the keys that were given.
        JSONObject jsonObject = new JSONObject();
        try {
            putIfNotEmpty(jsonObject, "vid", vid);
            putIfNotEmpty(jsonObject, "k", k);
            putIfNotEmpty(jsonObject, "v", v);
            putIfNotEmpty(jsonObject, "tab", tab);
            putIfNotEmpty(jsonObject, "tag", tag);
            putIfNotEmpty(jsonObject, "source", source);
            putIfNotEmpty(jsonObject, "loc", loc);
            putIfNotEmpty(jsonObject, "pos", pos);
            // pretab and pretag use the null-only check, so an empty pretab still writes
            // "pretab":"" while an empty preloc is dropped.
            putIfNotNull(jsonObject, "pretab", pretab);
            putIfNotNull(jsonObject, "pretag", pretag);
            putIfNotEmpty(jsonObject, "preloc", preloc);
            putIfNotEmpty(jsonObject, "type", type);
            putIfNotEmpty(jsonObject, "url", url);
            putIfNotEmpty(jsonObject, "name", name);
            putIfNotEmpty(jsonObject, "time", time);
            putIfNotEmpty(jsonObject, "vtime", vtime);
            putIfNotEmpty(jsonObject, "otherid", otherid);
            putIfNotEmpty(jsonObject, "from", from);
        } catch (JSONException e) {
            // A JSONException from any put makes the whole result null instead of a partial
            // object.
            return null;
        }
        return jsonObject;
    }
    public static void putIfNotEmpty(JSONObject jsonObject, String key, String value) throws JSONException {
        // TextUtils.isEmpty counts both null and "" as empty, so either leaves the key absent.
        if (!TextUtils.isEmpty(value)) {
            jsonObject.put(key, value);
        }
    }

    public static void putIfNotNull(JSONObject jsonObject, String key, String value) throws JSONException {
        // Only null is skipped; an empty string is stored as the value.
        if (value != null) {
            jsonObject.put(key, value);
        }
    }

}
