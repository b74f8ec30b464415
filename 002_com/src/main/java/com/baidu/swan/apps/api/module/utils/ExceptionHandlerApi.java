/*
 * Writes script errors reported by the mini-app to the Android error log under the "SwanException"
 * tag, in the form "type: msg".
 */
package com.baidu.swan.apps.api.module.utils;

import android.util.Log;
import android.util.Pair;

import com.baidu.swan.apps.api.base.ApiConfig;
import com.baidu.swan.apps.api.base.SwanApiContext;
import com.baidu.swan.apps.api.result.ApiResult;

import org.json.JSONObject;

/** swanAPI/handleException: a script error ({"type","msg"}) is written to the log. */
public class ExceptionHandlerApi {

    private static final String TAG = "SwanException";

    private final SwanApiContext mContext;

    public ExceptionHandlerApi(SwanApiContext context) {
        mContext = context;
    }

    public ApiResult handleException(String params) {
        Pair<ApiResult, JSONObject> parsed = ApiConfig.parseJsonString(params);
        // Only unparsable or missing params are rejected; an object without type or msg is still
        // logged.
        if (parsed.second == null) {
            return ApiResult.INVALID_PARAMS;
        }
        // type defaults to "error" and msg to "", so {} logs "error: ".
        Log.e(TAG, parsed.second.optString("type", "error") + ": " + parsed.second.optString("msg"));
        return new ApiResult(0, "ok");
    }
}
