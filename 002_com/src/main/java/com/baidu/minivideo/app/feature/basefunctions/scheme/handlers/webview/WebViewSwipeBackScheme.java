/*
 * Turns swipe-back on the hosting WebViewActivity on or off from the enabled extra and reports
 * code 0. It reports 902 instead when isShowAnimation is false or the context is not a
 * WebViewActivity.
 */
package com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.webview;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.minivideo.activity.WebViewActivity;
import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeBuilder;
import com.baidu.minivideo.app.feature.basefunctions.scheme.annotation.SchemeRoute;
import com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.BaseScheme;

import org.json.JSONObject;

@SchemeRoute(host = "", path = "/swipeBack")
public class WebViewSwipeBackScheme extends BaseScheme {

    @Override
    public boolean handle(Context context, SchemeBuilder builder) {
        String enabled = builder.getExtraValue("enabled");

        if (!builder.isShowAnimation() || !(context instanceof WebViewActivity)) {
            notifyResult(builder, 902, "", new JSONObject());
            return true;
        }

        // Only "1" and "0" change the setting; a missing or other value leaves it as it was but
        // still reports code 0.
        if (TextUtils.equals(enabled, "1")) {
            ((WebViewActivity) context).setSwipeBackEnable(true);
        } else if (TextUtils.equals(enabled, "0")) {
            ((WebViewActivity) context).setSwipeBackEnable(false);
        }
        notifyResult(builder, 0, "", new JSONObject());
        return true;
    }
}
