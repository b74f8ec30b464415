/*
 * Finishes the hosting WebViewActivity and reports code 0. When isShowAnimation is false or the
 * context is not a WebViewActivity, it reports 902 and leaves the page open. Either way the scheme
 * counts as handled.
 */
package com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.webview;

import android.content.Context;

import com.baidu.minivideo.activity.WebViewActivity;
import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeBuilder;
import com.baidu.minivideo.app.feature.basefunctions.scheme.annotation.SchemeRoute;
import com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.BaseScheme;

import org.json.JSONObject;

@SchemeRoute(host = "", path = "/close")
public class WebViewCloseScheme extends BaseScheme {

    @Override
    public boolean handle(Context context, SchemeBuilder builder) {
        if (!builder.isShowAnimation() || !(context instanceof WebViewActivity)) {
            notifyResult(builder, 902, "", new JSONObject());
            return true;
        }

        ((WebViewActivity)context).finish();
        notifyResult(builder, 0, "", new JSONObject());
        return true;
    }
}
