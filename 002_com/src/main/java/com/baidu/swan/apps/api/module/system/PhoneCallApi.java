/*
 * Opens the system dialer with a number from script already filled in. ACTION_DIAL only shows the
 * number and does not place the call; the user must still press dial.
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

/** swanAPI/makePhoneCall: {"phoneNumber": number} opens the system's dialer. */
public class PhoneCallApi {

    private final SwanApiContext mContext;

    public PhoneCallApi(SwanApiContext context) {
        mContext = context;
    }

    public ApiResult makePhoneCall(String params) {
        Pair<ApiResult, JSONObject> parsed = ApiConfig.parseJsonString(params);
        String number = parsed.second != null ? parsed.second.optString("phoneNumber") : "";
        if (number.isEmpty()) {
            return ApiResult.INVALID_PARAMS;
        }
        Context context = mContext.getContext();
        // Uri.encode escapes characters such as # and spaces, so they stay part of the number
        // instead of breaking the tel: URI.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(number)));
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return new ApiResult(0, "ok");
    }
}
