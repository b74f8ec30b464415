/*
 * Shows an http or https page from the launching intent's "url" extra in a WebView under a title
 * bar tinted from the current theme, and keeps link clicks inside that WebView. The WebViewClient
 * pushes each newly followed link onto history, and onKeyDown pops it so the back key walks pages
 * in reverse. Once history is empty, the back key and the title bar's back button both end in
 * returnToLauncher, which finishes the activity and, when the "back_type" extra is 1, first tries
 * to open the app's launcher activity. getThemeColors supplies the bar background, whose darkness
 * picks the back icon, and the title text color.
 */
package com.baidu.techain;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.techain.i.ErrorReporter;

import java.util.List;
import java.util.Stack;

/**
 * 富媒体Activity界面展示
 */
public class RichWebActivity extends Activity implements View.OnClickListener {

    private WebView webView;
    private ImageView backButton;
    TextView titleText;
    public RelativeLayout titleBar;
    /**
     * Read from the "back_type" extra; only 1 changes behaviour, making returnToLauncher reopen
     * the app's entry activity before finishing.
     */
    private int backType = 0;
    /**
     * The starting page; it is never pushed onto history, so onKeyDown loads it when the stack
     * runs out.
     */
    private String url = null;

    // WebView会话历史
    Stack<String> history = new Stack<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wb_notify);
        url = getIntent().getStringExtra("url");
        // Any value beginning with "http" passes, which also covers "https"; anything else closes
        // the activity before views are touched.
        if (TextUtils.isEmpty(url) || (!url.startsWith("http") && !url.startsWith("https"))) {
            finish();
            return;
        }
        backType = getIntent().getIntExtra("back_type", 0);

        webView = (WebView) findViewById(R.id.webview);
        backButton = (ImageView) findViewById(R.id.act_go_back);
        titleText = (TextView) findViewById(R.id.title_text);
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);

        // back按钮
        backButton.setOnClickListener(this);
        // 设置标题栏背景色
        titleBar.setBackgroundColor(getThemeColors()[0]);
        // 根据标题栏背景色，设置返回按钮
        if (isDarkColor(getThemeColors()[0])) { // 深色
            backButton.setImageResource(R.drawable.backwh);
        } else { // 浅色
            backButton.setImageResource(R.drawable.back);
        }

        // webview优化设置
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);  // 支持js
        settings.setSavePassword(false);   // 不保存密码
        settings.setAllowFileAccess(false);  // 禁止访问文件
        // 关闭file URL访问本地文件及跨域访问
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        // 移除JS接口
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }

        // 开始加载页面
        webView.loadUrl(url);
        // Link clicks and page finishes on this page are handled by the client below.
        webView.setWebViewClient(new WebViewClient() {
            // 点击超链接继续在当前webview中加载
            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links with other schemes are swallowed: nothing loads them, yet true is still
                // returned.
                if (!TextUtils.isEmpty(url) && (url.startsWith("https") || url.startsWith("http"))) {
                    view.loadUrl(url);

                    // webview回退记录
                    if (!history.contains(url)) {
                        history.push(url);
                    }
                }
                // Returning true means the WebView never navigates on its own; every load goes
                // through the loadUrl call above.
                return true;
            }
            // 设置标题
            @Override
            public final void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title) && titleText != null) {
                    // Index 1 of getThemeColors is textColorPrimary, so the title matches the
                    // theme's text color.
                    titleText.setTextColor(getThemeColors()[1]);
                    titleText.setText(title);
                }
            }
        });
    }

    /**
     * 回退
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null) {
            // 返回到最先打开的那一页，则点击back才关闭当前Activity
            if (history.empty()) {
                // Default handling of the back key leads to onBackPressed, which goes through
                // returnToLauncher.
                return super.onKeyDown(keyCode, event);
            }

            // The popped url is the current page; load the one before it, or the starting page.
            history.pop();
            webView.loadUrl(history.empty() ? url : history.peek());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        returnToLauncher();
    }

    // 点击back按照返回方式返回
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.act_go_back) {
            returnToLauncher();
        }
    }

    private void returnToLauncher() {
        // Three ways are tried in order, each only if the previous one did not succeed, as tracked
        // by f; finish runs whatever the outcome.
        try {
            if (backType == 1) {
                boolean f = false;

                try {
                    Intent intent = new Intent();
                    intent.setPackage(getPackageName());
                    intent.setAction("android.intent.action.MAIN");
                    intent.addCategory("android.intent.category.LAUNCHER");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    f = true;
                } catch (Throwable e) {
                    ErrorReporter.report();
                }
                if (!f) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.setPackage(getPackageName());
                        // Takes the first MAIN activity of this package as the target.
                        List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(
                                intent, PackageManager.MATCH_ALL);
                        if (resolveInfos != null && !resolveInfos.isEmpty()) {
                            String name = resolveInfos.get(0).activityInfo.name;
                            if (!TextUtils.isEmpty(name)) {
                                intent = new Intent(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                intent.setComponent(new ComponentName(getPackageName(), name));
                                startActivity(intent);
                                f = true;
                            }
                        }
                    } catch (Throwable e) {
                        ErrorReporter.report();
                    }
                }
                if (!f) {
                    try {
                        Intent intent = getPackageManager().getLaunchIntentForPackage(
                                getPackageName());
                        startActivity(intent);
                    } catch (Throwable e) {
                        ErrorReporter.report();
                    }
                }
            }
            finish();
        } catch (Throwable e) {
            ErrorReporter.report();
        }
    }

    // 回退历史清空
    @Override
    protected void onDestroy() {
        if (history != null) {
            history.clear();
        }

        super.onDestroy();
    }

    /**
     * 是否是深色
     */
    private static boolean isDarkColor(int color) {
        // Forces full alpha so the result depends only on the RGB channels.
        color |= 0xFF << 24;
        try {
            int red = Color.red(Color.BLACK) - Color.red(color);
            int green = Color.green(Color.BLACK) - Color.green(color);
            int blue = Color.blue(Color.BLACK) - Color.blue(color);
            // Euclidean distance from black: white gives about 441.7 (light), while grey 0x646464
            // gives sqrt(3 × 100²) ≈ 173.2, under 180, so it counts as dark.
            double distance = Math.sqrt(red * red + green * green + blue * blue);
            if (distance < 180) {
                return true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    /**
     * 标题栏颜色
     */
    public final int[] getThemeColors() {
        TypedArray typedArray = null;
        try {
            typedArray = getTheme().obtainStyledAttributes(
                    new int[] {
                            android.R.attr.colorBackground,
                            android.R.attr.textColorPrimary
                    });
            // Falls back to 0xFFFFFF (white RGB) for the background and 0 for text when an
            // attribute is missing.
            return new int[] { typedArray.getColor(0, 0xFFFFFF),
                    typedArray.getColor(1, 0) };
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        // Reached only when reading the theme throws; callers still get a two-element array.
        return new int[] { 0xFF00FF, 0 };
    }
}
