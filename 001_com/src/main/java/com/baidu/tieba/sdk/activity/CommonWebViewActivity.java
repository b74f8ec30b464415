/*
 * Hosts one WebView that fills the page and loads the URL from the intent. The back key first
 * steps back through the WebView's own history and closes the page only when none is left.
 * onDestroy destroys the WebView before the activity finishes.
 */
package com.baidu.tieba.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.live.tbadk.core.atomdata.CommonWebViewActivityConfig;

/**
 * The live SDK's web page: shows the URL that CommonWebViewActivityConfig carries.
 */
public class CommonWebViewActivity extends Activity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        // With a WebViewClient set, links open inside this WebView instead of being handed to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        mWebView.loadUrl(getIntent().getStringExtra(CommonWebViewActivityConfig.TAG_URL));
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
