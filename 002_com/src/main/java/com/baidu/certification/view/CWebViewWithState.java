/*
 * Wraps a CWebView and a top progress bar, loads the URL given through setDataSource, and passes
 * page events to one PageListener. Non-http(s) navigations are handed to a new BridgeDispatcher,
 * whose javascript: replies are loaded back into the same web view, and the navigation itself is
 * always cancelled. Child views are found during construction; setDataSource then applies
 * settings, starts the load and reinstalls both clients. The owner calls resume, pause and destroy
 * from its lifecycle, and after destroy the inner web view is null.
 */
package com.baidu.certification.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.baidu.certification.CertificationManager;
import com.baidu.certification.R;
import com.baidu.certification.bridge.BridgeDispatcher;
import com.baidu.certification.bridge.BridgeRequest;
import com.baidu.certification.bridge.ResultCallback;

import java.util.HashMap;

/**
 * a web view holding multiple states
 */
public class CWebViewWithState extends CRelativeLayout<String> {

    /**
     * onReceivedTitle arrives only when the context is an Activity, because the chrome client is
     * installed only then.
     */
    public interface PageListener {
        void onPageStarted(WebView webView, String url, Bitmap favicon);
        void onPageFinished(WebView webView, String url);
        void onReceivedTitle(WebView webView, String title);
        boolean shouldOverrideUrlLoading(WebView view, String url);
        void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);
    }

    /**
     * Assigned in onFindView during the superclass constructor; it has no initializer, so that
     * value survives. It is null after destroy.
     */
    protected CWebView webView;
    protected ProgressBar mProgressBar;
    private PageListener bridgeCallback;
    /**
     * Its initializer runs after the superclass constructor, which works here because the clients
     * read the flag only when events arrive.
     */
    private boolean topLoadingEnabled = true;
    protected boolean loaded;

    /**
     * Headers for one load only: onApplyData sends them with the URL and then drops the map.
     */
    protected HashMap<String, String> extraHeaders;

    public CWebViewWithState(Context context) {
        super(context);
    }

    public CWebViewWithState(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CWebViewWithState(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Fixes text zoom at 100 percent so system font scaling does not resize the page, turns off
     * multiple windows and allows mixed content in compatibility mode. An empty dataSource still
     * applies settings but loads nothing and leaves loaded unchanged.
     */
    @Override
    protected void onApplyData() {
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setSupportMultipleWindows(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (!TextUtils.isEmpty(dataSource)) {
            if (extraHeaders != null && !extraHeaders.isEmpty()) {
                webView.loadUrl(dataSource, extraHeaders);
                extraHeaders = null;
            } else {
                webView.loadUrl(dataSource);
            }
            loaded = true;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookies are accepted for this web view on Lollipop and later.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
    }

    @Override
    protected void onFindView() {
        webView = (CWebView) findViewById(R.id.c_webview);
        mProgressBar = (ProgressBar) findViewById(R.id.c_htmlprogessbar);
    }

    public WebSettings getWebSettings() {
        if (webView != null) {
            return webView.getSettings();
        }

        return null;
    }

    public void setWebViewClientCallBack(PageListener callback) {
        bridgeCallback = callback;
    }

    /**
     * Called once during construction and again on every setDataSource; each call replaces both
     * clients with new instances.
     */
    @Override
    protected void onBindListener() {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (topLoadingEnabled) {
                    // The bar is hidden at page start and shown again by onProgressChanged as
                    // progress arrives.
                    mProgressBar.setVisibility(INVISIBLE);
                    mProgressBar.setProgress(0);
                }

                if (bridgeCallback != null) {
                    bridgeCallback.onPageStarted(view, url, favicon);
                }
                // Lets the page start media without a tap; set again at every page start.
                view.getSettings().setMediaPlaybackRequiresUserGesture(false);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // -10: 不支持的 scheme，忽略
                if (-10 == errorCode) {
                    return;
                }

                if (topLoadingEnabled) {
                    mProgressBar.setProgress(0);
                    mProgressBar.setVisibility(INVISIBLE);
                }

                if (bridgeCallback != null) {
                    bridgeCallback.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            // 网页加载完成
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (topLoadingEnabled) {
                    mProgressBar.setProgress(100);
                    mProgressBar.setVisibility(INVISIBLE);
                }

                if (bridgeCallback != null) {
                    bridgeCallback.onPageFinished(view, url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                CertificationManager.log("shouldOverrideUrlLoading , url = " + url);
                // Case-folded, trimmed copy used only for the scheme test; the dispatcher gets the
                // original url.
                String lowerUrl = url.toLowerCase().trim();
                // dataSource follows the latest navigation, bridge URLs included, so getDataSource
                // returns that rather than the first URL loaded.
                dataSource = url;

                if (!(lowerUrl.startsWith("http://") || lowerUrl.startsWith("https://"))) {
                    // Bridge calls run only when the view lives in an Activity context; elsewhere
                    // the navigation is cancelled and nothing else happens.
                    if (mContext instanceof Activity) {
                        BridgeDispatcher dispatcher = new BridgeDispatcher();
                        dispatcher.dispatch(mContext, url, new ResultCallback<String>() {
                            @Override
                            public void onResult(BridgeRequest request, String result) {
                                if (webView != null) {
                                    // The reply is a javascript: URL, so loading it runs the
                                    // page's callback; webView is null once destroy has run.
                                    webView.loadUrl(result);
                                }
                            }
                        });
                    }
                    if (bridgeCallback != null && bridgeCallback.shouldOverrideUrlLoading(view, url)) {
                        return true;
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        if(mContext instanceof Activity) {
            webView.setWebChromeClient(new WebChromeClient() {
                // Shows the bar at each progress step; onPageFinished fills it to 100 and hides it
                // again.
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    if (topLoadingEnabled) {
                        mProgressBar.setVisibility(VISIBLE);
                        mProgressBar.setProgress(newProgress);
                    }
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    if (bridgeCallback != null) {
                        bridgeCallback.onReceivedTitle(view, title);
                    }
                }
            });
        }
    }

    public boolean getIsLoaded() {
        return loaded;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.certification_webview_widget;
    }

    public void resume() {
        webView.onResume();
    }

    public void pause() {
        webView.onPause();
    }

    /**
     * Detaches the children, then blanks, destroys and drops the inner view; resume, pause and
     * onKeyDown need a live webView, so they must not run after this.
     */
    public void destroy() {
        removeAllViews();
        if (webView != null) {
            webView.loadUrl("about:blank");
            webView.destroyDrawingCache();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Back steps to the previous page only when history has no two neighbouring entries with the
     * same URL; otherwise, or at the first entry, the key goes to super and the activity handles
     * back itself.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!hasRepeatedHistory() && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Compares each entry up to the current one with its successor, so i + 1 never passes the
     * current index. Example: history a, b, b at index 2 compares a with b, then b with b, and
     * returns true.
     */
    private boolean hasRepeatedHistory() {
        final WebBackForwardList list = webView.copyBackForwardList();
        final int currIndex = list.getCurrentIndex();
        for (int i = 0; i < currIndex; i++) {
            final String url1 = list.getItemAtIndex(i).getUrl();
            final String url2 = list.getItemAtIndex(i + 1).getUrl();
            if (url1 != null && url1.equals(url2)) {
                return true;
            }
        }

        return false;
    }

    public void setTopLoadingEnable(boolean b) {
        topLoadingEnabled = b;
    }

    public WebView getmWebview() {
        return webView;
    }

    /**
     * style is a drawable resource id, used as the bar's progress drawable.
     */
    public void setProgressBarStyle(int style) {
        if (mProgressBar != null) {
            mProgressBar.setProgressDrawable(mContext.getResources().getDrawable(style));
        }
    }

    public void setRealWebViewTransparent() {
        if (webView != null) {
            webView.setBackgroundColor(getResources().getColor(R.color.certification_transparent));
            webView.getBackground().setAlpha(0);
        }
    }
}
