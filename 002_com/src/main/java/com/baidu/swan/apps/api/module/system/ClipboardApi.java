/*
 * Copies plain text into and out of the system clipboard for script. setClipboardData writes the
 * "data" value as a new primary clip with an empty label. getClipboardData reads the first item's
 * text back and gives an empty string when the clipboard is empty or holds no text.
 */
package com.baidu.swan.apps.api.module.system;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Pair;

import com.baidu.swan.apps.api.base.ApiConfig;
import com.baidu.swan.apps.api.base.SwanApiContext;
import com.baidu.swan.apps.api.result.ApiResult;

import org.json.JSONException;
import org.json.JSONObject;

/** swanAPI/setClipboardData ({"data": text}) and getClipboardData ({"data": text}). */
public class ClipboardApi {

    private final SwanApiContext mContext;

    public ClipboardApi(SwanApiContext context) {
        mContext = context;
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) mContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public ApiResult setClipboardData(String params) {
        Pair<ApiResult, JSONObject> parsed = ApiConfig.parseJsonString(params);
        // has("data") lets an explicit empty string through, so script can clear the clipboard
        // text; only a missing key is rejected.
        if (parsed.second == null || !parsed.second.has("data")) {
            return ApiResult.INVALID_PARAMS;
        }
        // optString turns a non-string value, such as a number, into its string form.
        clipboard().setPrimaryClip(ClipData.newPlainText("", parsed.second.optString("data")));
        return new ApiResult(0, "ok");
    }

    public ApiResult getClipboardData() {
        ClipData clip = clipboard().getPrimaryClip();
        // Only item 0 is read. getText is null for items that hold a URI or an intent, and that
        // null becomes "" below.
        CharSequence text = clip != null && clip.getItemCount() > 0 ? clip.getItemAt(0).getText() : null;
        try {
            return ApiResult.ok(new JSONObject().put("data", text == null ? "" : text.toString()));
        } catch (JSONException e) {
            return new ApiResult(1001, e.getMessage());
        }
    }
}
