/*
 * Keeps one JSON config object per process. loadCache fills it from the string saved in
 * preferences, and requestUpdate posts the commonconfig request, swaps in the answer's
 * commonconfig object and saves it. Calling loadCache first gives readers the previous answer
 * until the network one arrives. This class only ever replaces the object whole and never edits
 * it.
 */
package com.baidu.minivideo.app.feature.basefunctions.config;

import android.content.Context;

import com.baidu.hao123.framework.utils.PreferenceUtils;
import com.baidu.minivideo.app.config.ApiHost;

import common.network.HttpCallback;
import common.network.HttpPool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's common config from the server: the last answer is kept (under "common_config"), read
 * back at start by loadCache so values exist before requestUpdate's answer replaces it.
 */
public class CommonConfigManager {
    private static final String API = "commonconfig";
    private static final String KEY = "common_config";
    private static CommonConfigManager sInstance;

    private final Context context;
    /**
     * volatile so that a swap made on the callback's thread is seen by readers on other threads;
     * it starts as an empty object.
     */
    private volatile JSONObject config = new JSONObject();

    private CommonConfigManager(Context context) {
        this.context = context;
    }

    public static synchronized CommonConfigManager getInstance(Context context) {
        if (sInstance == null) {
            // The first caller's context is kept for every later request, and contexts passed on
            // later calls are ignored.
            sInstance = new CommonConfigManager(context);
        }
        return sInstance;
    }

    /** Reads the config kept from the last answer. */
    public void loadCache() {
        try {
            // With nothing saved the default "{}" gives an empty config, and a saved value that is
            // not a JSON object falls to the catch, which also resets it to empty.
            config = new JSONObject(PreferenceUtils.getString(KEY, "{}"));
        } catch (JSONException e) {
            config = new JSONObject();
        }
    }

    /** Asks the server for the current config; a successful answer replaces the kept one. */
    public void requestUpdate() {
        HttpPool.getInstance().submitPost(context, ApiHost.getApiBase(), HttpPool.makePostParams(API, ""),
                new HttpCallback() {
                    @Override
                    public void onload(JSONObject response) {
                        // Only the answer's commonconfig object counts: a null response or a
                        // missing or non-object value leaves both the loaded config and the saved
                        // copy as they were.
                        JSONObject data = response == null ? null : response.optJSONObject(API);
                        if (data != null) {
                            config = data;
                            // Saved so that the next loadCache, for example after a restart,
                            // starts from this answer.
                            PreferenceUtils.putString(KEY, data.toString());
                        }
                    }

                    // A failed request keeps whatever config is loaded, and nothing here retries.
                    @Override
                    public void onFailed(String msg) {
                    }
                });
    }
}
