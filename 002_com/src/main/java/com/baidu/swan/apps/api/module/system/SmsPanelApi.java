/*
 * Opens the messaging app addressed to a number, with the message body filled in from "content";
 * the user sends the message. ACTION_SENDTO with an smsto: URI limits the choice to messaging
 * apps.
 */
package com.baidu.swan.apps.api.module.system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;

import com.baidu.swan.apps.api.base.ApiConfig;
import com.baidu.swan.apps.api.base.SwanApiContext;
import com.baidu.swan.apps.api.result.ApiResult;

import org.json.JSONObject;

/** swanAPI/openSMSPanel: {"phoneNumber": number, "content": text} opens the system's message panel. */
public class SmsPanelApi {

    private final SwanApiContext mContext;

    public SmsPanelApi(SwanApiContext context) {
        mContext = context;
    }

    public ApiResult openSMSPanel(String params) {
        Pair<ApiResult, JSONObject> parsed = ApiConfig.parseJsonString(params);
        String number = parsed.second != null ? parsed.second.optString("phoneNumber") : "";
        // The number is required. Content is not: an absent one becomes an empty body.
        if (number.isEmpty()) {
            return ApiResult.INVALID_PARAMS;
        }
        Context context = mContext.getContext();
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(number)));
        // parsed.second is non-null here, because an empty number has already returned above.
        intent.putExtra("sms_body", parsed.second.optString("content"));
        // A context that is not an activity needs a new task to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return new ApiResult(0, "ok");
    }
}
