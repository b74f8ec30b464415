/*
 * Wraps one WebView, with JavaScript on, that fills a FrameLayout. It forwards the page's start,
 * finish, error and progress events to the single CommonWebCallbackAdapter given to setCallback.
 * Loading, JS interfaces, pause, resume and background colour pass straight to the WebView. After
 * release the WebView field is null, and every pass-through method checks for that and does
 * nothing.
 */
package com.baidu.live.view.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.baidu.live.tbadk.scheme.SchemeCallback;

/**
 * The live SDK's web view: a WebView in a frame that reports its page to a CommonWebCallbackAdapter.
 */
public class CommonWebLayout extends FrameLayout {
    private WebView mWebView;
    /**
     * This may be null or replaced at any time. Each forwarded event reads it when the event
     * fires, so events before setCallback are dropped.
     */
    private CommonWebCallbackAdapter mCallback;
    private final SchemeCallback mSchemeCallback = new SchemeCallback() {
    };

    @SuppressLint("SetJavaScriptEnabled")
    public CommonWebLayout(Context context) {
        super(context);
        mWebView = new WebView(context);
        // JavaScript must be on for objects added through addJavascriptInterface to be reachable
        // from the page.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (mCallback != null) {
                    mCallback.onPageStarted(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mCallback != null) {
                    mCallback.onPageFinished(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (mCallback != null) {
                    // The argument order differs from WebViewClient's: the failing URL comes
                    // first, then the code and description.
                    mCallback.onReceivedError(failingUrl, errorCode, description);
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mCallback != null) {
                    mCallback.onProgressChanged(newProgress);
                }
            }
        });
        addView(mWebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setCallback(CommonWebCallbackAdapter callback) {
        this.mCallback = callback;
    }

    public SchemeCallback getSchemeCallback() {
        return mSchemeCallback;
    }

    @Override
    public void setBackgroundColor(int color) {
        // The WebView draws over the frame, so the colour is applied to both.
        super.setBackgroundColor(color);
        if (mWebView != null) {
            mWebView.setBackgroundColor(color);
        }
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(AbstractJsInterface jsInterface, String name) {
        if (mWebView != null) {
            // The page sees the object under name, not under jsInterface.getName(). The two are
            // not checked against each other.
            mWebView.addJavascriptInterface(jsInterface, name);
        }
    }

    public void loadUrl(String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    /** Frees the WebView; the layout shows nothing afterwards. */
    public void release() {
        if (mWebView != null) {
            // The view is detached before destroy so the layout holds no destroyed view. Nulling
            // the field makes later calls, including a second release, do nothing.
            removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }
}
