/*
 * A popup window shows a web layout with a centered progress view inside a rounded-corner
 * container. Show sizes it by orientation, anchors it, plays a slide-in and loads the URL, and
 * onScreenOrientationChanged later resizes it in place. The gravity field written by both of these
 * decides which way the enter and exit animations slide. Dismiss plays the exit animation first
 * and closes the window only when it ends, and the dismiss listener then releases the web view, so
 * an instance is not meant to be shown again. It is also the host callback that lets the page
 * close it.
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
     * True only while the exit animation runs. A second dismiss in that window returns early
     * instead of starting another animation.
     */
    private boolean mDismissAnimDisplay;
    private View mProgressView;
    /**
     * Written by show and by orientation changes. Only 5 and 80 select a slide animation; any
     * other value means no animation.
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

    public CommonWebLayout getWebView() {
        return this.mWebView;
    }

    @Override
    public void dismiss() {
        // When no exit animation can run, the window is closed immediately instead.
        if (!startExitAnim()) {
            realDismiss();
        }
    }

    public void show(String url, int screenOrientation) {
        // A finishing activity gets nothing: no window and no page load.
        if (this.mActivity.isFinishing()) {
            return;
        }
        View decorView = this.mActivity.getWindow().getDecorView().findViewById(16908290);
        if (decorView == null) {
            return;
        }
        this.mRealGravity = 80;
        int width = getPortraitWidth();
        // In portrait the initial size is the full screen width and 70% of the real
        // height. For example, a 2400 px tall screen gives 1680 px.
        int height = (int) (ScreenHelper.getRealScreenHeight(this.mActivity) * 0.7f);
        if (screenOrientation == 2) {
            // Gravity 5 is right. In landscape the popup is a right-side panel with rounded
            // left-side corners.
            this.mRealGravity = 5;
            width = getLandscapeWidth();
            height = getLandscapeHeight();
            this.mRoundRectContentLayout.setCornerRadius(this.mRoundRectRadius, 0.0f, 0.0f, this.mRoundRectRadius);
        } else {
            this.mRoundRectContentLayout.setCornerRadius(this.mRoundRectRadius, this.mRoundRectRadius, 0.0f, 0.0f);
        }
        setWidth(width);
        setHeight(height);
        // Both orientations use the same anchor, gravity and zero offsets; only the size and
        // corner radii set above differ.
        showAtLocation(decorView, 85, 0, 0);
        if (screenOrientation == 2) {
            // Only landscape applies the immersive system UI flags, and it does so after the
            // window is shown.
            fullScreenImmersive(this.mRoundRectContentLayout);
        }
        // The enter animation reads the gravity set above, so it must come after the orientation
        // branch.
        startEnterAnim();
        this.mWebView.loadUrl(url);
    }

    public void onScreenOrientationChanged(int newOrientation) {
        View decorView = this.mActivity.getWindow().getDecorView().findViewById(16908290);
        if (decorView == null) {
            return;
        }
        int width = 0;
        int height = 0;
        switch (newOrientation) {
            case 1:
                this.mRealGravity = 80;
                width = getPortraitWidth();
                // After a rotation to portrait the height comes from the player layout, not from
                // the 70% rule used in show.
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
        // The showing window is resized in place; no enter animation is replayed.
        update(width, height);
        if (newOrientation == 2) {
            fullScreenImmersive(this.mRoundRectContentLayout);
        }
    }

    /**
     * Bypasses the exit animation. It is called when that animation ends and by the controller's
     * release.
     */
    public void realDismiss() {
        super.dismiss();
    }

    private void init() {
        initView();
        // Window animations are turned off, because the slide animations run on the content view
        // instead.
        setAnimationStyle(0);
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        // A touch outside goes through the overridden dismiss, so it also plays the exit
        // animation.
        setOutsideTouchable(true);
        // Every dismissal releases the web view, which is why the controller builds a new popup
        // for each display.
        setOnDismissListener(new PopupWindow.OnDismissListener() { // from class: com.baidu.tieba.yuyinala.liveroom.active.AlaActiveDetailPopup.1
            @Override // android.widget.PopupWindow.OnDismissListener
            public void onDismiss() {
                if (AlaActiveDetailPopup.this.mWebView != null) {
                    AlaActiveDetailPopup.this.mWebView.release();
                }
            }
        });
    }

    private void initView() {
        // Read once here and reused for every corner setup in show and on rotation.
        this.mRoundRectRadius = this.mActivity.getResources().getDimensionPixelOffset(R.dimen.sdk_ds26);
        this.mRoundRectContentLayout = new RoundRectRelativeLayout(this.mActivity);
        initWebView(this.mRoundRectContentLayout);
        // The progress view is added after the web view, so it draws on top of it in the relative
        // layout.
        initProgressBar(this.mRoundRectContentLayout);
        setContentView(this.mRoundRectContentLayout);
    }

    private void initWebView(ViewGroup contentView) {
        this.mWebView = new CommonWebLayout(this.mActivity);
        this.mWebView.setBackgroundColor(this.mActivity.getResources().getColor(R.color.sdk_black_alpha85));
        this.mWebView.setCallback(new CommonWebCallbackAdapter() { // from class: com.baidu.tieba.yuyinala.liveroom.active.AlaActiveDetailPopup.2
            @Override // com.baidu.live.view.web.CommonWebCallbackAdapter
            public void onPageStarted(String url) {
                super.onPageStarted(url);
                if (AlaActiveDetailPopup.this.mProgressView != null) {
                    AlaActiveDetailPopup.this.mProgressView.setVisibility(0);
                }
            }

            @Override // com.baidu.live.view.web.CommonWebCallbackAdapter
            public void onProgressChanged(int progress) {
                super.onProgressChanged(progress);
                // Only an exact 100 hides the spinner; the finish and error callbacks below also
                // hide it.
                if (progress == 100 && AlaActiveDetailPopup.this.mProgressView != null) {
                    AlaActiveDetailPopup.this.mProgressView.setVisibility(8);
                }
            }

            @Override // com.baidu.live.view.web.CommonWebCallbackAdapter
            public void onPageFinished(String url) {
                super.onPageFinished(url);
                if (AlaActiveDetailPopup.this.mProgressView != null) {
                    AlaActiveDetailPopup.this.mProgressView.setVisibility(8);
                }
            }

            @Override // com.baidu.live.view.web.CommonWebCallbackAdapter
            public void onReceivedError(String failingUrl, int errorCode, String description) {
                super.onReceivedError(failingUrl, errorCode, description);
                if (AlaActiveDetailPopup.this.mProgressView != null) {
                    AlaActiveDetailPopup.this.mProgressView.setVisibility(8);
                }
            }
        });
        contentView.addView(this.mWebView, new ViewGroup.LayoutParams(-1, -1));
    }

    private void initProgressBar(ViewGroup contentView) {
        this.mProgressView = LayoutInflater.from(this.mActivity).inflate(R.layout.live_web_pop_progress, (ViewGroup) null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(13);
        contentView.addView(this.mProgressView, params);
        // Starts hidden and becomes visible only when a page starts loading.
        this.mProgressView.setVisibility(8);
    }

    private int getPortraitWidth() {
        return ScreenHelper.getRealScreenWidth(this.mActivity);
    }

    private int getLandscapeWidth() {
        // This returns the same value as getLandscapeHeight, so the landscape panel is as wide as
        // it is tall.
        return ScreenHelper.getRealScreenHeight(this.mActivity);
    }

    private int getPortraitLandHeight() {
        // The screen height minus the player's bottom edge minus a top margin, which is the status
        // bar height or a fixed dimension. For example, 2000 - 700 - 60 gives 1240.
        return (ScreenHelper.getScreenHeight(this.mActivity) - PlayerViewUtils.getPortraitLandscapeBottom(this.mActivity)) - (UtilHelper.canUseStyleImmersiveSticky() ? UtilHelper.getStatusBarHeight() : this.mActivity.getResources().getDimensionPixelSize(R.dimen.sdk_ds12));
    }

    private int getLandscapeHeight() {
        return ScreenHelper.getRealScreenHeight(this.mActivity);
    }

    private void startEnterAnim() {
        if (getContentView() == null) {
            return;
        }
        TranslateAnimation anim = null;
        // Gravity 5 starts one full width offset along x and slides to its place; 80 starts one
        // full height offset along y and slides up.
        switch (this.mRealGravity) {
            case 5:
                anim = new TranslateAnimation(1, 1.0f, 1, 0.0f, 1, 0.0f, 1, 0.0f);
                break;
            case 80:
                anim = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
                break;
        }
        // Any other gravity shows the window with no enter animation.
        if (anim != null) {
            anim.setDuration(250L);
            anim.setInterpolator(new LinearInterpolator());
            getContentView().startAnimation(anim);
        }
    }

    private boolean startExitAnim() {
        if (getContentView() == null) {
            return false;
        }
        // While an exit is already animating it reports true, so dismiss does not close the window
        // early.
        if (this.mDismissAnimDisplay) {
            return true;
        }
        TranslateAnimation anim = null;
        switch (this.mRealGravity) {
            case 5:
                anim = new TranslateAnimation(1, 0.0f, 1, 1.0f, 1, 0.0f, 1, 0.0f);
                break;
            case 80:
                anim = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f);
                break;
        }
        // Returning false makes dismiss close the window at once.
        if (anim == null) {
            return false;
        }
        anim.setDuration(250L);
        anim.setInterpolator(new LinearInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() { // from class: com.baidu.tieba.yuyinala.liveroom.active.AlaActiveDetailPopup.3
            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationStart(Animation animation) {
            }

            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationEnd(Animation animation) {
                // The window closes at the end of the slide, then the flag is cleared so a later
                // dismiss can animate again.
                AlaActiveDetailPopup.this.realDismiss();
                AlaActiveDetailPopup.this.mDismissAnimDisplay = false;
            }

            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationRepeat(Animation animation) {
            }
        });
        getContentView().startAnimation(anim);
        this.mDismissAnimDisplay = true;
        return true;
    }

    @Override // com.baidu.live.view.web.HostCallback
    public void finishHost(int resultCode) {
        // Dismiss may still be animating, but the web view is released at once, so the page stops
        // before the slide ends.
        dismiss();
        if (this.mWebView != null) {
            this.mWebView.release();
        }
    }

    private void fullScreenImmersive(View v) {
        if (Build.VERSION.SDK_INT >= 19) {
            // The flags are set only on SDK level 19 and above; older levels keep their current
            // system UI.
            v.setSystemUiVisibility(5380);
        }
    }
}
