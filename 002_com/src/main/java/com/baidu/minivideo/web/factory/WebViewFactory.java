/*
 * A single shared instance makes a new WebViewWithState on each call, so every page gets its own
 * web view, loaders and callbacks.
 */
package com.baidu.minivideo.web.factory;

import android.content.Context;

import com.baidu.minivideo.widget.WebViewWithState;

/** Makes the web views of the app's pages. */
public class WebViewFactory {
    private static final WebViewFactory INSTANCE = new WebViewFactory();

    public static WebViewFactory getInstance() {
        return INSTANCE;
    }

    public WebViewWithState createWebView(Context context) {
        return new WebViewWithState(context);
    }
}
