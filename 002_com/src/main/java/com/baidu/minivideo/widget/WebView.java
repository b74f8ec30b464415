/*
 * One WebViewClient, set in the constructor, forwards page start, finish, error and url overrides
 * to the single WebViewCallback field, and does nothing while that field is null. onReceivedTitle
 * is not a client event: WebViewWithState's chrome client reads the callback through the
 * package-private getter to deliver it. Scroll changes reach the listener from onScrollChanged
 * after the superclass has handled them. Setting a new callback or listener replaces the old one.
 */
package com.baidu.minivideo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebViewClient;

/**
 * The app's web view: JavaScript and DOM storage on; page events go to one WebViewCallback, scroll
 * changes to one WebViewWithState.StateCallback.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebView extends android.webkit.WebView {

    /**
     * Gathers the client and chrome events the app uses into one interface, so a page implements a
     * single callback.
     */
    public interface WebViewCallback {
        void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon);

        void onPageFinished(android.webkit.WebView view, String url);

        void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl);

        boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url);

        void onReceivedTitle(android.webkit.WebView view, String title);
    }

    private WebViewCallback callback;
    private WebViewWithState.StateCallback scrollListener;

    public WebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // Replacing this client through setWebViewClient elsewhere would stop all forwarding to
        // callback.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                if (callback != null) {
                    callback.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                if (callback != null) {
                    callback.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
                if (callback != null) {
                    callback.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                // Without a callback this returns false, so the web view loads the url itself.
                return callback != null && callback.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    public void setWebViewCallback(WebViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Package-private so WebViewWithState can reach it; it may return null.
     */
    WebViewCallback getWebViewCallback() {
        return callback;
    }

    public void setScrollListener(WebViewWithState.StateCallback listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so the view's scroll state is already current when the
        // listener hears of the change.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
