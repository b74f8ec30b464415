/*
 * Builds a CommonWebViewActivityConfig for the url and starts it, so the page opens only if that
 * config class was registered.
 */
package com.baidu.live.tbadk.browser;

import android.content.Context;

import com.baidu.live.tbadk.core.atomdata.CommonWebViewActivityConfig;

/**
 * Opens web pages inside the live SDK.
 */
public class BrowserHelper {

    /** Opens url in the SDK's own web page; false when no web page is registered. */
    public static boolean startInternalWebActivity(Context context, String url) {
        return new CommonWebViewActivityConfig(context, url).startActivity();
    }
}
