/*
 * Shows a web page in a popup window that slides in either from the bottom as a full-width panel
 * or from the right as a side panel. A centered progress view appears when a page starts and hides
 * when the page finishes, fails or reaches 100 percent. mRealGravity, set in show() or
 * onScreenOrientationChanged(), decides both the panel's size and the direction of its enter and
 * exit slides. dismiss() plays the exit slide and closes the window through realDismiss() only
 * when the slide ends, and the dismiss listener then releases the web view so it does not outlive
 * the window. The popup is also the page's host callback and closes itself when the page asks.
 */
package com.baidu.tieba.yuyinala.liveroom.active;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.util.UtilHelper;
import com.baidu.live.tbadk.util.ScreenHelper;
import com.baidu.live.utils.PlayerViewUtils;
import com.baidu.live.view.FixedPopupWindow;
import com.baidu.live.view.RoundRectRelativeLayout;
import com.baidu.live.view.web.CommonWebCallbackAdapter;
import com.baidu.live.view.web.CommonWebLayout;
import com.baidu.live.view.web.HostCallback;

public class AlaActiveDetailPopup extends FixedPopupWindow implements HostCallback {
    private Activity mActivity;
    /**
     * True from the start of the exit slide until it ends; while it is set, further dismiss()
     * calls neither restart the slide nor close the window early.
     */
    private boolean dismissAnimDisplay;
    private View mProgressView;
    /**
     * 80 for the bottom panel and 5 for the right panel, the only two values the enter and exit
     * slides handle.
     */
    private int mRealGravity;
    private RoundRectRelativeLayout mRoundRectContentLayout;
    private float mRoundRectRadius;
    private CommonWebLayout mWebView;

    public AlaActiveDetailPopup(Activity activity) {
        super(activity);
        this.mActivity = activity;
        init();
    }

    private void init() {
        initView();
        // Zero turns off the window's own animation, so the translate animations on the content
        // view are the only motion.
        setAnimationStyle(0);
        // A transparent background, together with focus and outside touch, lets a tap outside the
        // panel close the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every close, animated or not, releases the web view here.
                if (AlaActiveDetailPopup.this.mWebView != null) {
                    AlaActiveDetailPopup.this.mWebView.release();
                }
            }
        });
    }

    private void initView() {
        // Corner radius for whichever two corners each layout rounds, read once per popup.
        this.mRoundRectRadius = this.mActivity.getResources().getDimensionPixelOffset(R.dimen.sdk_ds26);
        this.mRoundRectContentLayout = new RoundRectRelativeLayout(this.mActivity);
        initWebView(this.mRoundRectContentLayout);
        // Added after the web view so the progress view draws on top of it.
        initProgressBar(this.mRoundRectContentLayout);
        setContentView(this.mRoundRectContentLayout);
    }

    private void initWebView(ViewGroup parent) {
        this.mWebView = new CommonWebLayout(this.mActivity);
        this.mWebView.setBackgroundColor(this.mActivity.getResources().getColor(R.color.sdk_black_alpha85));
        this.mWebView.setCallback(new CommonWebCallbackAdapter() {
            @Override
            public void onReceivedError(String url, int errorCode, String description) {
                super.onReceivedError(url, errorCode, description);
                if (AlaActiveDetailPopup.this.mProgressView != null) {
                    AlaActiveDetailPopup.this.mProgressView.setVisibility(8);
                }
            }

            @Override
            public void onProgressChanged(int progress) {
                super.onProgressChanged(progress);
                // Progress below 100 leaves the progress view as it is; only 100 hides it.
                if (progress == 100 && AlaActiveDetailPopup.this.mProgressView != null) {
                    AlaActiveDetailPopup.this.mProgressView.setVisibility(8);
                }
            }

            @Override
            public void onPageStarted(String url) {
                super.onPageStarted(url);
                if (AlaActiveDetailPopup.this.mProgressView != null) {
                    AlaActiveDetailPopup.this.mProgressView.setVisibility(0);
                }
            }

            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);
                if (AlaActiveDetailPopup.this.mProgressView != null) {
                    AlaActiveDetailPopup.this.mProgressView.setVisibility(8);
                }
            }
        });
        parent.addView(this.mWebView, new ViewGroup.LayoutParams(-1, -1));
    }

    private void initProgressBar(ViewGroup parent) {
        // Inflated without a parent, then added at wrap-content size, centered in the rounded
        // layout, and kept hidden until a page starts.
        this.mProgressView = LayoutInflater.from(this.mActivity).inflate(R.layout.live_web_pop_progress, (ViewGroup) null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(13);
        parent.addView(this.mProgressView, params);
        this.mProgressView.setVisibility(8);
    }

    public void onScreenOrientationChanged(int layoutStyle) {
        // Does nothing when the activity's content view is missing.
        if (this.mActivity.getWindow().getDecorView().findViewById(16908290) != null) {
            int width = 0;
            int height = 0;
            // Style 1 docks at the bottom with the reduced portrait height and style 2 docks at
            // the right; any other style keeps the current gravity and corners but passes a width
            // and height of 0 to update.
            switch (layoutStyle) {
                case 1:
                    this.mRealGravity = 80;
                    width = getPortraitWidth();
                    height = getPortraitLandHeight();
                    this.mRoundRectContentLayout.setCornerRadius(this.mRoundRectRadius, this.mRoundRectRadius, 0.0f, 0.0f);
                    break;
                case 2:
                    this.mRealGravity = 5;
                    width = getLandscapeWidth();
                    height = getLandscapeHeight();
                    this.mRoundRectContentLayout.setCornerRadius(this.mRoundRectRadius, 0.0f, 0.0f, this.mRoundRectRadius);
                    break;
            }
            update(width, height);
            // Immersive flags are set again after the resize, as in show().
            if (layoutStyle == 2) {
                fullScreenImmersive(this.mRoundRectContentLayout);
            }
        }
    }

    private void fullScreenImmersive(View view) {
        if (Build.VERSION.SDK_INT >= 19) {
            // immersive sticky, fullscreen, stable layout
            view.setSystemUiVisibility(5380);
        }
    }

    /**
     * In portrait the popup opens bottom-docked at 70% of the real screen height; on a 2000 px
     * screen that is 1400 px. Layout style 2 opens it as a right-side panel in immersive mode.
     */
    public void show(String url, int layoutStyle) {
        if (!this.mActivity.isFinishing()) {
            View contentView = this.mActivity.getWindow().getDecorView().findViewById(16908290);
            if (contentView != null) {
                // Starts as the portrait bottom panel, and only style 2 switches to the right
                // panel, so styles 0 and 1 open the same way here.
                this.mRealGravity = 80;
                int width = getPortraitWidth();
                int height = (int) (ScreenHelper.getRealScreenHeight(this.mActivity) * 0.7f);
                if (layoutStyle == 2) {
                    this.mRealGravity = 5;
                    width = getLandscapeWidth();
                    height = getLandscapeHeight();
                    this.mRoundRectContentLayout.setCornerRadius(this.mRoundRectRadius, 0.0f, 0.0f, this.mRoundRectRadius);
                } else {
                    this.mRoundRectContentLayout.setCornerRadius(this.mRoundRectRadius, this.mRoundRectRadius, 0.0f, 0.0f);
                }
                setWidth(width);
                setHeight(height);
                // Gravity 85 pins the window to the bottom-right corner with no offset, so a
                // full-width panel spans the bottom and a right panel sits against the right edge.
                showAtLocation(contentView, 85, 0, 0);
                if (layoutStyle == 2) {
                    fullScreenImmersive(this.mRoundRectContentLayout);
                }
                // The slide starts before the URL loads, so the panel animates in while the page
                // is still being fetched.
                startEnterAnim();
                this.mWebView.loadUrl(url);
            }
        }
    }

    private int getPortraitWidth() {
        return ScreenHelper.getRealScreenWidth(this.mActivity);
    }

    private int getPortraitLandHeight() {
        // Screen height minus PlayerViewUtils.getPortraitLandscapeBottom, minus the status bar
        // when immersive sticky is available or a small fixed dimension otherwise; for example
        // 2000 - 800 - 60 = 1140.
        return (ScreenHelper.getScreenHeight(this.mActivity) - PlayerViewUtils.getPortraitLandscapeBottom(this.mActivity)) - (UtilHelper.canUseStyleImmersiveSticky() ? UtilHelper.getStatusBarHeight() : this.mActivity.getResources().getDimensionPixelSize(R.dimen.sdk_ds12));
    }

    private int getLandscapeWidth() {
        // Width and height both come from the real screen height, so the right panel is as wide as
        // it is tall.
        return ScreenHelper.getRealScreenHeight(this.mActivity);
    }

    private int getLandscapeHeight() {
        return ScreenHelper.getRealScreenHeight(this.mActivity);
    }

    public CommonWebLayout getWebView() {
        return this.mWebView;
    }

    private void startEnterAnim() {
        if (getContentView() != null) {
            Animation animation = null;
            switch (this.mRealGravity) {
                case 5:
                    // Offsets are fractions of the view's own size, so this slides in from one
                    // full width to the right over 250 ms.
                    animation = new TranslateAnimation(1, 1.0f, 1, 0.0f, 1, 0.0f, 1, 0.0f);
                    break;
                case 80:
                    // Slides up from one full height below its resting place.
                    animation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
                    break;
            }
            if (animation != null) {
                animation.setDuration(250L);
                animation.setInterpolator(new LinearInterpolator());
                getContentView().startAnimation(animation);
            }
        }
    }

    private boolean startExitAnim() {
        if (getContentView() == null) {
            return false;
        }
        // Already sliding out, so this reports success and dismiss() does not close the window at
        // once.
        if (this.dismissAnimDisplay) {
            return true;
        }
        Animation animation = null;
        switch (this.mRealGravity) {
            case 5:
                animation = new TranslateAnimation(1, 0.0f, 1, 1.0f, 1, 0.0f, 1, 0.0f);
                break;
            case 80:
                animation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f);
                break;
        }
        // An unknown gravity has no slide, so dismiss() closes the window immediately.
        if (animation == null) {
            return false;
        }
        animation.setDuration(250L);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation2) {
                // The window closes only when the slide ends, and the flag is then cleared for a
                // later dismiss.
                AlaActiveDetailPopup.this.realDismiss();
                AlaActiveDetailPopup.this.dismissAnimDisplay = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation2) {
            }

            @Override
            public void onAnimationStart(Animation animation2) {
            }
        });
        getContentView().startAnimation(animation);
        this.dismissAnimDisplay = true;
        return true;
    }

    /**
     * Closes without the exit slide; the controller calls it when it replaces or releases a popup,
     * and the end of the slide calls it too.
     */
    public void realDismiss() {
        super.dismiss();
    }

    @Override
    public void dismiss() {
        if (!startExitAnim()) {
            realDismiss();
        }
    }

    @Override
    public void finishHost(int result) {
        // The result code is not used; the web view is released right away while the exit slide is
        // still running.
        dismiss();
        if (this.mWebView != null) {
            this.mWebView.release();
        }
    }
}
