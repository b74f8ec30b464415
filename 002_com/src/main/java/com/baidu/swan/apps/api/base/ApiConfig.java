/*
 * Turns parameter text, or a V8 JsObject, into a JSONObject paired with a status. Success gives
 * the shared OK result; failure gives INVALID_PARAMS with a null object, so callers can test the
 * pair's second element.
 */
package com.baidu.swan.apps.api.base;

import android.text.TextUtils;
import android.util.Pair;

import com.baidu.searchbox.v8engine.JsObject;
import com.baidu.swan.apps.api.result.ApiResult;

import org.json.JSONException;
import org.json.JSONObject;

/** The API layer's debug switch and its parameter parsing. */
public class ApiConfig {

    public static final boolean DEBUG = false;

    /**
     * One shared success result, returned by every successful parse.
     */
    private static final ApiResult OK = new ApiResult(0, "ok");

    /** Parses JSON text: (ok, object) or (invalid params, null). */
    public static Pair<ApiResult, JSONObject> parseJsonString(String json) {
        // Null or empty text is rejected before parsing; malformed JSON gets the same answer from
        // the catch below.
        if (TextUtils.isEmpty(json)) {
            return new Pair<ApiResult, JSONObject>(ApiResult.INVALID_PARAMS, null);
        }
        try {
            return new Pair<ApiResult, JSONObject>(OK, new JSONObject(json));
        } catch (JSONException e) {
            return new Pair<ApiResult, JSONObject>(ApiResult.INVALID_PARAMS, null);
        }
    }

    public static Pair<ApiResult, JSONObject> parseJsObject(JsObject obj) {
        if (obj == null) {
            return new Pair<ApiResult, JSONObject>(ApiResult.INVALID_PARAMS, null);
        }
        // A JsObject is read through its JSON text, so both entry points follow one set of rules.
        return parseJsonString(obj.toJsonString());
    }
}
