/*
 * Base activity that wires shared behaviour into the lifecycle. On create and on each resume it
 * refreshes the clipboard and may show a comment prompt. It disables SchemeDispatcher on create
 * and, on resume, dispatches pending work to this activity and then re-enables it. Each
 * setContentView variant applies status-bar tint and can force software rendering; the tint
 * depends on the API level and on whether the subclass implements StatusBarTintConfig or
 * ImmersiveStatusBar. finish also tells PushManager2 whether the finishing activity is the home
 * screen.
 */
package com.baidu.minivideo.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.baidu.minivideo.FrameworkRuntimeHelper;
import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeDispatcher;
import com.baidu.minivideo.app.feature.comment.ApkCommentManager;
import com.baidu.minivideo.app.feature.teenager.TeenagerManager;
import com.baidu.minivideo.preference.SystemInfo;
import com.baidu.minivideo.external.push.manager.PushManager2;
import com.baidu.minivideo.utils.ClipboardHelper;
import com.baidu.minivideo.widget.TintManager;
import com.baidu.yinbo.app.feature.home.HomeActivity;

import common.statusbar.ImmersiveStatusBar;
import common.statusbar.StatusBarTintConfig;

public abstract class BaseFragmentActivity extends com.baidu.hao123.framework.fragment.BaseFragmentActivity {
    public String mPageTab = "";
    public String mPageTag = "";
    public String mPagePreTab = "";
    public String mPagePreTag = "";

    public String mPageSource = "";
    protected Context mContext;
    /**
     * Created only by applyTint for the two status-bar interfaces; stays null otherwise, which
     * makes the tint helpers below do nothing.
     */
    private TintManager mTintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        checkClipboard();

        // Re-enabled in onResume, after pending work has been dispatched.
        SchemeDispatcher.getInstance().disable();

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        applyTint();
        // Runs after super so getContentView finds the inflated layout; a subclass can opt out of
        // the software layer by overriding ignoreHardwareDisable.
        if (!ignoreHardwareDisable() && isHardwareDisable()) {
            View content = getContentView();
            content.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        applyTint();
        // Here the passed view itself gets the software layer, not the first child of the content
        // frame.
        if (!ignoreHardwareDisable() && isHardwareDisable()) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        applyTint();
        if (!ignoreHardwareDisable() && isHardwareDisable()) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    protected boolean isHardwareDisable() {
        return FrameworkRuntimeHelper.isHardwareDisable();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkClipboard();
        // Pending dispatch runs before enable, so queued items are handled with this activity as
        // the target first.
        SchemeDispatcher.getInstance().dispatchPending(this);
        SchemeDispatcher.getInstance().enable();
        TeenagerManager.getInstance().checkYouthAddiction(mContext, SystemInfo.getYouthModeState(), SystemInfo.getYouthAddictConfig(), "youth_addict");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    /**
     * 下面的代码是沉浸式状态栏/Tint 相关
     */

    public void setApplyTintViewSelf(View view) {
        // Has no effect until applyTint has created mTintManager, and applies only to
        // ImmersiveStatusBar activities.
        if (this instanceof ImmersiveStatusBar && mTintManager != null && view != null) {
            mTintManager.setApplyTintView(view);
        }

    }

    public void setStatusBarDarkModeSelf(boolean darkmode) {
        if (mTintManager != null) {
            mTintManager.setStatusBarDarkMode(darkmode, this);
        }
    }

    protected void applyTint() {
        // Below API 19 nothing is applied and mTintManager stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 19
            if (this instanceof StatusBarTintConfig) {
                StatusBarTintConfig statusBarTintConfig = (StatusBarTintConfig) this;
                View contentView = getContentView();
                if (contentView != null) {
                    // Pads the layout for system bars so the content sits below the tinted status
                    // bar.
                    contentView.setFitsSystemWindows(true);
                }
                mTintManager = new TintManager(this);
                // API 21+ colours the status bar through the window; API 19-20 lacks
                // setStatusBarColor, so TintManager draws the tint instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 21
                    Window window = getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(getTintColor(statusBarTintConfig.getTintColorId()));
                } else {
                    mTintManager.setStatusBarTintEnabled(true);
                    mTintManager.setTintColor(getTintColor(statusBarTintConfig.getTintColorId()));
                }
                mTintManager.setStatusBarDarkMode(statusBarTintConfig.isStatusBarDarkMode(), this);
            } else if (this instanceof ImmersiveStatusBar) {
                ImmersiveStatusBar immersiveStatusBar = (ImmersiveStatusBar) this;
                if (Build.VERSION.SDK_INT >= 21) {
                    Window window = getWindow();
                    // On API 21+ the content is laid out behind a transparent status bar; API
                    // 19-20 falls back to the translucent status flag.
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(0);
                } else {
                    Window window = getWindow();
                    WindowManager.LayoutParams winParams = window.getAttributes();
                    int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                    winParams.flags |= bits;
                    window.setAttributes(winParams);
                }
                // Created without a tint colour, so setApplyTintViewSelf and
                // setStatusBarDarkModeSelf still work on immersive pages.
                mTintManager = new TintManager(this);

            }
        }
    }

    protected View getContentView() {
        // Returns the first child of android.R.id.content, which is the root passed to or inflated
        // by setContentView, or null when there is none.
        FrameLayout contentParent = (FrameLayout) ((ViewGroup) getWindow().getDecorView()).findViewById(android.R.id.content);
        View contentView = contentParent.getChildAt(0);
        return contentView;
    }

    /**
     * A colorId of 0, or one that is not found, falls back to R.color.tint_normal_day.
     */
    private int getTintColor(int colorId) {
        int color;
        try {
            if (colorId != 0) {
                color = getResources().getColor(colorId);
            } else {
                color = getResources().getColor(R.color.tint_normal_day);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            color = getResources().getColor(R.color.tint_normal_day);
        }
        return color;
    }

    protected void checkClipboard() {
        ClipboardHelper clipboardHelper = ClipboardHelper.getInstance();
        clipboardHelper.refresh();
        // ApkCommentManager decides whether to show the prompt; it is asked only when the
        // clipboard is empty.
        if (!clipboardHelper.hasContent()) {
            ApkCommentManager.showCommentIfNecessary(mContext);
        }
    }

    @Override
    public void finish() {
        // A NullPointerException from the framework finish is ignored, so the push notification
        // below still runs.
        try {
            super.finish();
        } catch (NullPointerException e) {
            // ignored
        }

        PushManager2.getInstance().onActivityFinish(this instanceof HomeActivity);
    }

    /**
     * Subclasses return true to keep hardware rendering even when the runtime reports it disabled.
     */
    protected boolean ignoreHardwareDisable() {
        return false;
    }
}
