/*
 * Supplies the pieces of the plug-in list request. The address comes from the framework's
 * Utility.QAConfig, and the OkHttp form body carries the product id plus an optional package. The
 * parser turns the answer into an APSCache of PluginEntity rows, and any failure while parsing
 * collapses to null.
 */
package com.baidu.minivideo.app.feature.aps;

import androidx.annotation.Nullable;

import com.baidu.minivideo.app.feature.aps.plugin.ForceUpdateEngine;
import com.baidu.minivideo.app.feature.aps.plugin.PluginEntity;
import com.baidu.searchbox.aps.net.base.Utility;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Settings of the app's plug-in service: the run type of its package requests, the plug-ins that
 * must be updated before they load, and the plug-in list request of APSClient (the plug-in
 * server's list address, answered {"error_code":0,"dataset":[plug-in rows]}).
 */
public class APSConfig {
    public static final String RUN_TYPE = "aps_minivideo";
    private static final String PRODUCT_ID = "16";

    /** The plug-ins that must be updated before they load; the app names none. */
    public static HashSet<ForceUpdateEngine.Rule> getForceUpdateRule() {
        // Returns a fresh empty set on each call, so a caller may add to it without affecting
        // other callers.
        return new HashSet<>();
    }

    public static String getHttpUrl() {
        return Utility.QAConfig.addressQueryList;
    }

    /** The list request's form: the product, and the plug-in when one is asked for. */
    public static RequestBody getRequestBody(@Nullable String packageName) {
        FormBody.Builder builder = new FormBody.Builder().add("product_id", PRODUCT_ID);
        // A null package sends only product_id.
        if (packageName != null) {
            builder.add("pkg", packageName);
        }
        return builder.build();
    }

    /** The plug-ins of a list answer, or null when the server reports an error or a row is bad. */
    @Nullable
    public static APSCache parseResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // A missing error_code defaults to -1, so an answer without one counts as an error.
            if (object.optInt("error_code", -1) != 0) {
                return null;
            }
            JSONArray dataset = object.optJSONArray("dataset");
            List<PluginEntity> entities = new ArrayList<>();
            // A missing dataset gives an empty list. Any row that getJSONObject or
            // PluginEntity.parse rejects throws into the catch and discards the whole answer.
            for (int i = 0; dataset != null && i < dataset.length(); i++) {
                entities.add(PluginEntity.parse(dataset.getJSONObject(i)));
            }
            return new APSCache(entities);
        } catch (Exception e) {
            return null;
        }
    }
}
