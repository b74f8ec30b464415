/*
 * Small string helpers for building scheme URLs and javascript: calls, plus a helper that starts
 * an Intent only when the context is a WebViewActivity.
 */
package com.baidu.minivideo.app.feature.basefunctions.scheme;

import android.content.Context;
import android.content.Intent;

import com.baidu.minivideo.activity.WebViewActivity;

public class SchemeUtils {
    /**
     * 常见的构造Scheme 的方式
     *
     * @param consumer 消费者
     * @param action   业务名
     * @param params   url encoded params
     */
    public static String buildUrl(String consumer, String action, String params) {
        return consumer + "://" + action + params;
    }

    /**
     * 构建Javascript 的scheme
     */
    public static String buildJavascriptCall(String consumer, String params) {
        return "javascript:"+consumer+"('" + params + "');";
    }

    /**
     * 把intent 放到webview activity 里面启动
     */
    public static void startInWebView(Context context, Intent intent) {
        if (context instanceof WebViewActivity) {
            ((WebViewActivity) context).startActivityForResult(intent, 0);
        }
    }
}
