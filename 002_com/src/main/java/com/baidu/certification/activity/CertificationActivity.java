/*
 * Hosts a full-screen, transparent web page that runs a certification flow. The page URL comes
 * from the launching intent's "url" extra, and the user agent comes from the CertificationManager
 * singleton. Both onCreate and onNewIntent go through initWebView, which either hands the URL to
 * the web view or reports a failed result and finishes. Failure is reported the same way on a
 * missing user agent or URL, on a page load error, and on an unhandled back press.
 */
package com.baidu.certification.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.baidu.certification.CertificationManager;
import com.baidu.certification.R;
import com.baidu.certification.script.OrientationUtils;
import com.baidu.certification.view.CWebViewWithState;

public class CertificationActivity extends Activity implements CWebViewWithState.PageListener {

    private CWebViewWithState webView;
    private RelativeLayout rootLayout;
    private String mUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The current orientation is read and its lock released before super.onCreate, then fixed
        // again to that same value right after.
        int currentOrientation = OrientationUtils.releaseFixedOrientation(this);
        super.onCreate(savedInstanceState);
        OrientationUtils.fixedOrientation(this, currentOrientation);
        setContentView(R.layout.certification_webview_layout);
        applyWindowFlags();

        rootLayout = (RelativeLayout)findViewById(R.id.root);

        webView = (CWebViewWithState)findViewById(R.id.certification_web_view);

        initWebView(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that first
        // started the activity.
        setIntent(intent);
        initWebView(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resume();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The web view gets the first chance at every key event; back is treated as cancelling
        // only when the web view does not consume it.
        if (webView.onKeyDown(keyCode, event)) {
            return true;
        }

        // Only the first back event counts, so a held key's repeats fall through to the default
        // handling instead of reporting failure more than once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            CertificationManager.getInstance().onCertificationResult(false, "");
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {}

    @Override
    public void onPageFinished(WebView view, String url) {}

    @Override
    public void onReceivedTitle(WebView view, String title) {}

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning false leaves every navigation to the web view itself rather than handling it
        // here.
        return false;
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // Any load error ends the whole flow as a failed certification.
        finishWithFailure();
    }

    private void initWebView(Intent intent) {
        rootLayout.setBackgroundColor(this.getResources().getColor(R.color.certification_transparent));
        webView.setBackgroundColor(this.getResources().getColor(R.color.certification_transparent));
        webView.getBackground().setAlpha(0);
        webView.setRealWebViewTransparent();
        webView.setTopLoadingEnable(true);
        webView.setWebViewClientCallBack(this);
        // When settings are null the user-agent check is skipped and loading goes on; when they
        // exist, an empty user agent aborts before the URL is even read.
        if (webView.getWebSettings() != null) {
            String userAgent = CertificationManager.getInstance().getUserAgent();
            if (!TextUtils.isEmpty(userAgent)) {
                webView.getWebSettings().setUserAgentString(userAgent);
            } else {
                finishWithFailure();
                return;
            }
        }
        // A null intent leaves mUrl as it was, so an earlier URL is reused, or the empty check
        // below fails if none was ever set.
        if (intent != null) {
            mUrl = intent.getStringExtra("url");
        }

        if (TextUtils.isEmpty(mUrl)) {
            finishWithFailure();
            return;
        }

        webView.setDataSource(mUrl);
    }

    private void finishWithFailure() {
        // Reports a failed result with an empty message, the same report the back key sends.
        CertificationManager.getInstance().onCertificationResult(false, "");
        finish();
    }

    private void applyWindowFlags() {
        // From Lollipop on, content is laid out behind a transparent status bar. Older versions
        // only get the translucent status flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            final Window window = getWindow();
            final WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(attributes);
        }
    }
}
