/*
 * The frame stacks the web view, a 3dp horizontal bar at the top and a centred spinner, in that
 * order, so the loaders draw over the page. setWebViewClientCallBack wraps the caller's callback:
 * page start shows the loaders, and finish or error hides them. Meanwhile the chrome client feeds
 * progress to the top bar and hides both loaders at 100. A file chooser request is held in
 * fileCallback until the bound activity passes its result back through onActivityResult. Callers
 * must also forward back keys, resume, pause and destroy.
 */
package com.baidu.minivideo.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A WebView with its loading states: a thin progress bar on top and a spinner in the middle
 * (each can be turned off) while a page loads. Back goes through the page history first, and file
 * choosers of the page open through the bound activity.
 */
public class WebViewWithState extends FrameLayout {
    /**
     * The request code that onActivityResult matches to tell the chooser's result apart from the
     * activity's other requests.
     */
    private static final int REQUEST_FILE_CHOOSER = 0x5e1;

    public interface StateCallback {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private final WebView mWebview;
    private final ProgressBar topLoading;
    private final ProgressBar centerLoading;
    /**
     * Both default to on, and a disabled loader stays hidden even while loading. A change takes
     * effect at the next showLoading call.
     */
    private boolean topLoadingEnable = true;
    private boolean centerLoadingEnable = true;
    private Activity activity;
    private ValueCallback<Uri[]> fileCallback;
    /**
     * Null or empty means no tab parameter is added.
     */
    private String tab;

    public WebViewWithState(Context context) {
        super(context);
        mWebview = new WebView(context);
        addView(mWebview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        topLoading = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        topLoading.setMax(100);
        topLoading.setVisibility(GONE);
        addView(topLoading, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (3 * getResources().getDisplayMetrics().density), Gravity.TOP));
        centerLoading = new ProgressBar(context);
        centerLoading.setVisibility(GONE);
        addView(centerLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int progress) {
                // Progress runs from 0 to 100, matching setMax above.
                topLoading.setProgress(progress);
                // Hides both loaders at full progress, which can arrive before onPageFinished.
                if (progress >= 100) {
                    showLoading(false);
                }
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                // The title arrives at the chrome client, not the WebViewClient, so it is passed
                // on to the callback from here.
                if (mWebview.getWebViewCallback() != null) {
                    mWebview.getWebViewCallback().onReceivedTitle(view, title);
                }
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView view, ValueCallback<Uri[]> callback,
                                             FileChooserParams params) {
                // Returning false tells the web view that no chooser was shown.
                if (activity == null) {
                    return false;
                }
                if (fileCallback != null) {
                    // A chooser still waiting gets null, which cancels it, so the page is not left
                    // hanging when the new request takes its place.
                    fileCallback.onReceiveValue(null);
                }
                fileCallback = callback;
                // params.createIntent builds the chooser intent from the page's request; the
                // result comes back through onActivityResult.
                activity.startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
                return true;
            }
        });
    }

    /** The activity that opens the page's file choosers. */
    public void bindActivity(Activity activity) {
        this.activity = activity;
    }

    public void setWebViewScrollListener(StateCallback listener) {
        mWebview.setScrollListener(listener);
    }

    /**
     * Must be called for the loaders to show at all; callback must not be null, since each method
     * calls it directly.
     */
    public void setWebViewClientCallBack(final WebView.WebViewCallback callback) {
        mWebview.setWebViewCallback(new WebView.WebViewCallback() {
            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                // The loaders show on every page start, before the caller's callback runs.
                showLoading(true);
                callback.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                showLoading(false);
                callback.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
                showLoading(false);
                callback.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                // Passed through unchanged; the loaders are not touched here.
                return callback.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                callback.onReceivedTitle(view, title);
            }
        });
    }

    private void showLoading(boolean loading) {
        topLoading.setVisibility(loading && topLoadingEnable ? VISIBLE : GONE);
        centerLoading.setVisibility(loading && centerLoadingEnable ? VISIBLE : GONE);
    }

    public void setTopLoadingEnable(boolean enable) {
        topLoadingEnable = enable;
    }

    public void setCenterLoadingEnable(boolean enable) {
        centerLoadingEnable = enable;
    }

    /** The tab the page was opened from; the page reads it as the "tab" of its address. */
    public void setTab(String tab) {
        this.tab = tab;
    }

    /** Loads the page's address (with the tab it was opened from, when there is one). */
    public void setDataSource(String url) {
        if (url == null) {
            return;
        }
        // javascript: urls run script in the current page, so they get no query parameter.
        if (tab != null && !tab.isEmpty() && !url.startsWith("javascript:")) {
            // Example: an address ending in ?a=1 with tab home ends in ?a=1&tab=home;
            // appendQueryParameter encodes the value.
            url = Uri.parse(url).buildUpon().appendQueryParameter("tab", tab).build().toString();
        }
        mWebview.loadUrl(url);
    }

    /**
     * Loads the url as given, without the tab parameter.
     */
    public void loadUrl(String url) {
        mWebview.loadUrl(url);
    }

    public WebView getmWebview() {
        return mWebview;
    }

    /** Goes one page back in the history; false when there is none. */
    public boolean tryGoBack() {
        if (mWebview.canGoBack()) {
            mWebview.goBack();
            return true;
        }
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a press counts, so holding back does not walk through
        // several pages; false lets the activity handle back itself.
        return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && tryGoBack();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, and results with no chooser waiting, are ignored.
        if (requestCode == REQUEST_FILE_CHOOSER && fileCallback != null) {
            // parseResult gives null when the result is not OK, which tells the page that nothing
            // was chosen.
            fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            // Cleared so that a late or repeated result is not delivered twice.
            fileCallback = null;
        }
    }

    public void setWebViewBackgroundColor(int color) {
        mWebview.setBackgroundColor(color);
    }

    public void resume() {
        mWebview.onResume();
    }

    public void pause() {
        mWebview.onPause();
    }

    public void destroy() {
        // The web view is detached from the frame before it is destroyed; the widget must not be
        // used after this.
        removeView(mWebview);
        mWebview.destroy();
    }
}
