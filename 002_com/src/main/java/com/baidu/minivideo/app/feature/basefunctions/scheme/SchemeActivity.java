/*
 * Routes an incoming link intent to an in-app page and then finishes, unless a back scheme must be
 * remembered. For bdyinbo links, onQueryArguments calls handleScheme, which opens the link through
 * SchemeBuilder and keeps its back scheme in pendingBack. Http and https links are first turned
 * into an in-app URL by ExternalUrlResolver. If nothing opens and the intent did not carry inhome,
 * HomeActivity is started instead. onArgumentsHandled then either finishes this activity or hands
 * the pending back scheme to SchemeDispatcher once.
 */
package com.baidu.minivideo.app.feature.basefunctions.scheme;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.baidu.hao123.framework.manager.ActivityStack;
import com.baidu.hao123.framework.manager.ThemedPage;
import com.baidu.minivideo.R;
import com.baidu.minivideo.activity.PrivacyCheckActivity;
import com.baidu.minivideo.external.applog.PerformanceLog;
import com.baidu.minivideo.task.Application;
import com.baidu.minivideo.utils.ClipboardHelper;
import com.baidu.yinbo.app.feature.home.HomeActivity;
import com.baidu.yinbo.log.PerfTrace;

public class SchemeActivity extends PrivacyCheckActivity {
    /**
     * Set from the inhome extra; when true, a link that fails to open leaves the user where they
     * are instead of starting HomeActivity.
     */
    boolean inHome = false;

    /**
     * Written by handleScheme and read once in onArgumentsHandled, which resets it to null.
     */
    private BackScheme pendingBack = null;

    @Override
    protected void onCreateChecked(Bundle savedInstanceState) {
        PerfTrace.begin("hot_start");
        if (PerfTrace.isEnabled()) {
            PerformanceLog.start(2342);
            PerformanceLog.addKeyValue(2342, "isHotLaunch", "1");
            PerformanceLog.addKeyValue(2342, "is_scheme_launch", "1");

        }
        // The hot_start trace wraps the superclass setup, the theme change and the clipboard
        // check, so their cost is counted.
        super.onCreateChecked(savedInstanceState);
        setTheme(R.style.TranspanentTheme);
        ClipboardHelper.getInstance().checkClipboard();
        setContentView(R.layout.activity_push);
        PerfTrace.end("hot_start");
    }

    @Override
    protected void onQueryArguments(Intent intent) {
        super.onQueryArguments(intent);
        inHome = intent.getBooleanExtra("inhome", false);
        // handleScheme runs first and returns false for unknown schemes, a null data URI or an
        // empty resolved URL; only then is inHome consulted.
        if (!handleScheme() && !inHome) {
            Intent homeIntent = new Intent(this, HomeActivity.class);
            overridePendingTransition(0, 0); // 不使用切换动画
            startActivity(homeIntent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // handleScheme reads getIntent(), so without this it would re-run the intent that first
        // started the activity.
        setIntent(intent);
        onQueryArguments(intent);
    }

    @Override
    protected void onArgumentsHandled() {
        super.onArgumentsHandled();
        // With no back scheme there is nothing to keep, so the activity closes at once.
        if (pendingBack == null) {
            finish();
        } else {
            // 当前页面位于栈底，或来源不是push时，记录待处理的返回scheme
            ThemedPage top = ActivityStack.getInstance().getBottomActivity();
            if (top != null && top.equals(this)) {
                SchemeDispatcher.getInstance().setPendingScheme(pendingBack.getScheme());
            } else if (!"push".equals(pendingBack.getType())) {
                SchemeDispatcher.getInstance().setPendingScheme(pendingBack.getScheme());
            }
            // 最终设置为null, 是因为只生效一次
            pendingBack = null;
        }
    }

    /**
     * 处理启动时候的 Scheme，返回是否已跳转。
     */
    private boolean handleScheme() {
        Intent intent = getIntent();
        boolean ret = false;
        if (intent != null) {
            String scheme = intent.getScheme();
            if ("bdyinbo".equals(scheme)) {
                Uri uri = intent.getData();
                if (uri != null) {
                    SchemeBuilder builder = new SchemeBuilder(uri);
                    try {
                        // A source such as "push" with no dash gives substring(0, -1), which
                        // throws; the catch keeps the launch going.
                        if (!TextUtils.isEmpty(builder.getSource()) && builder.getSource().startsWith("push")
                                && !TextUtils.isEmpty(builder.getSource()
                                .substring(builder.getSource().indexOf("-") + 1, builder.getSource().lastIndexOf("-")))) {
                            uri.toString();
                        }
                    } catch (Exception e) {
                    }
                    // Taken before open() so it is kept even if opening fails.
                    pendingBack = builder.getBackScheme();

                    // ret is what open() reports; the dispatcher is cleared afterwards, whatever
                    // that result is.
                    ret = builder.setKeepTask(true).open(this);
                    SchemeDispatcher.getInstance().clear();
                }
            } else if ("http".equals(scheme) || "https".equals(scheme)) {
                Uri uri = intent.getData();
                if (uri != null) {
                    //处理外部传入的http
                    String resolvedUrl = new ExternalUrlResolver().resolve(uri, Application.getInstance());
                    if (!TextUtils.isEmpty(resolvedUrl)) {
                        SchemeBuilder schemeBuilder = new SchemeBuilder(resolvedUrl);
                        SchemeDispatcher.getInstance().clear();
                        ret = schemeBuilder.open(this);
                    }
                }
            }
        }
        return ret;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        // Implicit intents have no component, so they are skipped.
        if (intent != null && null != intent.getComponent()) {
            String className = intent.getComponent().getClassName();
            if (TextUtils.equals(className, "SearchActivity")) {
                PerformanceLog.start(3);
            }
        }
    }

}
