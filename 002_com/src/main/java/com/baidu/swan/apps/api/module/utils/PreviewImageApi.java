/*
 * Shows one image from script in an external viewer. It takes "current" when given, otherwise the
 * first entry of "urls", and starts ACTION_VIEW with an image MIME type.
 */
package com.baidu.swan.apps.api.module.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;

import com.baidu.swan.apps.api.base.ApiConfig;
import com.baidu.swan.apps.api.base.SwanApiContext;
import com.baidu.swan.apps.api.result.ApiResult;

import org.json.JSONArray;
import org.json.JSONObject;

/** swanAPI/previewImage: {"urls":[...], "current": url} opens the current (or first) image. */
public class PreviewImageApi {

    private final SwanApiContext mContext;

    public PreviewImageApi(SwanApiContext context) {
        mContext = context;
    }

    public ApiResult previewImage(String params) {
        Pair<ApiResult, JSONObject> parsed = ApiConfig.parseJsonString(params);
        JSONArray urls = parsed.second != null ? parsed.second.optJSONArray("urls") : null;
        // A non-empty urls array is required, even though only one entry is opened.
        if (urls == null || urls.length() == 0) {
            return ApiResult.INVALID_PARAMS;
        }
        // current need not appear in urls. For example, with urls ["a","b"] and no current, "a"
        // opens.
        String current = parsed.second.optString("current", urls.optString(0));
        Context context = mContext.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(current), "image/*");
        // A context that is not an activity must start the viewer in a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return new ApiResult(0, "ok");
    }
}
