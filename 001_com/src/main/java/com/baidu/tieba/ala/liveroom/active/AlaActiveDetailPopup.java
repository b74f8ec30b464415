/*
 * Shows a web page in a rounded popup window that slides in from the bottom in portrait or from
 * the right in landscape. show() sizes the window from a style value, places it, runs the enter
 * slide and then loads the URL. A spinner over the web view follows the page-load callbacks.
 * dismiss() plays the matching exit slide and closes the window only when the slide ends;
 * realDismiss() closes it at once. Each real close releases the web view through the dismiss
 * listener. As the bridge's host callback, the popup also closes itself when the page asks the
 * host to finish.
 */
package com.baidu.tieba.ala.liveroom.active;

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
     * True while the exit slide is running. Repeated dismiss() calls then wait for that one
     * animation instead of starting another.
     */
    private boolean mDismissAnimDisplay;
    private View mProgressView;
    /**
     * Set by show() and onScreenOrientationChanged(). It picks the slide direction for the enter
     * and exit animations; the window placement is not taken from it.
     */
    private int mRealGravity;
    private RoundRectRelativeLayout mRoundRectContentLayout;
    /**
     * Corner radius in pixels, read from the sdk_ds26 dimension.
     */
    private float mRoundRectRadius;
    private CommonWebLayout mWebView;

    public AlaActiveDetailPopup(Activity activity) {
        super(activity);
        this.mActivity = activity;
        init();
    }

    private void init() {
        initView();
        // Window animations are turned off, so the only motion is the translate animation on the
        // content view. The transparent background and the outside-touchable flag let a tap
        // outside close the popup through the overridden, animated dismiss().
        setAnimationStyle(0);
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
        // Each real close releases the web view, whether it comes after the exit slide or directly
        // from realDismiss().
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (AlaActiveDetailPopup.this.mWebView != null) {
                    AlaActiveDetailPopup.this.mWebView.release();
                }
            }
        });
    }

    private void initProgressBar(ViewGroup contentLayout) {
        this.mProgressView = LayoutInflater.from(this.mActivity).inflate(R.layout.live_web_pop_progress, (ViewGroup) null);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(-2, -2);
        // The spinner is centered and added after the web view, so it sits on top of it. It stays
        // hidden until a page starts loading.
        progressParams.addRule(13);
        contentLayout.addView(this.mProgressView, progressParams);
        this.mProgressView.setVisibility(8);
    }

    private void initView() {
        this.mRoundRectRadius = this.mActivity.getResources().getDimensionPixelOffset(R.dimen.sdk_ds26);
        this.mRoundRectContentLayout = new RoundRectRelativeLayout(this.mActivity);
        initWebView(this.mRoundRectContentLayout);
        initProgressBar(this.mRoundRectContentLayout);
        setContentView(this.mRoundRectContentLayout);
    }

    private void initWebView(ViewGroup contentLayout) {
        this.mWebView = new CommonWebLayout(this.mActivity);
        this.mWebView.setBackgroundColor(this.mActivity.getResources().getColor(R.color.sdk_black_alpha85));
        // The spinner shows when a page starts. It hides on finish, on error, or when progress
        // reaches 100, whichever comes first.
        this.mWebView.setCallback(new CommonWebCallbackAdapter() {
            @Override
            public void onReceivedError(String url, int code, String description) {
                super.onReceivedError(url, code, description);
                if (AlaActiveDetailPopup.this.mProgressView != null) {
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

            @Override
            public void onProgressChanged(int newProgress) {
                super.onProgressChanged(newProgress);
                if (newProgress == 100) {
                    if (AlaActiveDetailPopup.this.mProgressView != null) {
                        AlaActiveDetailPopup.this.mProgressView.setVisibility(8);
                    }
                }
            }
        });
        contentLayout.addView(this.mWebView, new ViewGroup.LayoutParams(-1, -1));
    }

    /**
     * Plays the exit slide when one applies and leaves the real close to the end of that slide.
     * Closes at once when there is no content view or when mRealGravity matches no direction.
     */
    @Override
    public void dismiss() {
        if (!startExitAnim()) {
            realDismiss();
        }
    }

    /**
     * Returns without showing anything if the activity is finishing or if the parent view looked
     * up by its fixed id is missing.
     */
    public void show(String url, int heightStyle) {
        if (this.mActivity.isFinishing()) {
            return;
        }
        View popupParent = this.mActivity.getWindow().getDecorView().findViewById(16908290);
        if (popupParent == null) {
            return;
        }
        int height = 0;
        int width = 0;
        // Style 0 gives full real width and 70% of the real height, e.g. (int)(2400 * 0.7f) =
        // 1680. Style 1 gives full width and the space below the player. Both round the first two
        // corner slots. Style 2 sets width and height both to the real screen height and rounds
        // the first and fourth slots.
        switch (heightStyle) {
            case 0:
                this.mRealGravity = 80;
                width = getPortraitWidth();
                height = (int) (ScreenHelper.getRealScreenHeight(this.mActivity) * 0.7f);
                this.mRoundRectContentLayout.setCornerRadius(this.mRoundRectRadius, this.mRoundRectRadius, 0.0f, 0.0f);
                break;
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
        setWidth(width);
        setHeight(height);
        // The window is always anchored at the same corner with zero offset. The chosen width and
        // height decide how much of the screen it covers.
        showAtLocation(popupParent, 85, 0, 0);
        // The landscape style also applies immersive fullscreen flags to the content layout once
        // the window is showing.
        if (heightStyle == 2) {
            fullScreenImmersive(this.mRoundRectContentLayout);
        }
        startEnterAnim();
        // The URL is loaded last, after the caller has added the bridge interfaces and after the
        // enter slide has started.
        this.mWebView.loadUrl(url);
    }

    private void startEnterAnim() {
        if (getContentView() == null) {
            return;
        }
        TranslateAnimation slideInAnim = null;
        // Offsets are fractions of the content view's own size. The right-docked case starts one
        // full width to the right; the bottom case starts one full height below.
        switch (this.mRealGravity) {
            case 5:
                slideInAnim = new TranslateAnimation(1, 1.0f, 1, 0.0f, 1, 0.0f, 1, 0.0f);
                break;
            case 80:
                slideInAnim = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
                break;
        }
        if (slideInAnim != null) {
            slideInAnim.setDuration(250L);
            slideInAnim.setInterpolator(new LinearInterpolator());
            getContentView().startAnimation(slideInAnim);
        }
    }

    private boolean startExitAnim() {
        if (getContentView() == null) {
            return false;
        }
        // An exit slide that is already running counts as handled, so a second call neither
        // restarts it nor closes the window at once.
        if (this.mDismissAnimDisplay) {
            return true;
        }
        TranslateAnimation slideOutAnim = null;
        switch (this.mRealGravity) {
            case 5:
                slideOutAnim = new TranslateAnimation(1, 0.0f, 1, 1.0f, 1, 0.0f, 1, 0.0f);
                break;
            case 80:
                slideOutAnim = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f);
                break;
        }
        if (slideOutAnim != null) {
            slideOutAnim.setDuration(250L);
            slideOutAnim.setInterpolator(new LinearInterpolator());
            slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    AlaActiveDetailPopup.this.realDismiss();
                    AlaActiveDetailPopup.this.mDismissAnimDisplay = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            getContentView().startAnimation(slideOutAnim);
            this.mDismissAnimDisplay = true;
            return true;
        }
        return false;
    }

    /**
     * Closes without the exit animation. This still triggers the dismiss listener, which releases
     * the web view.
     */
    public void realDismiss() {
        super.dismiss();
    }

    /**
     * Called through the page's JavaScript bridge. The web view is released immediately, even
     * while the exit slide is still running.
     */
    @Override
    public void finishHost(int finishMode) {
        dismiss();
        if (this.mWebView != null) {
            this.mWebView.release();
        }
    }

    /**
     * Resizes the open window in place with update() rather than showing it again. Portrait always
     * gets the below-the-player size of style 1, so a popup first opened at 70% height comes back
     * from landscape at that other height.
     */
    public void onScreenOrientationChanged(int orientation) {
        View popupParent = this.mActivity.getWindow().getDecorView().findViewById(16908290);
        if (popupParent == null) {
            return;
        }
        int height = 0;
        int width = 0;
        switch (orientation) {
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
        if (orientation == 2) {
            fullScreenImmersive(this.mRoundRectContentLayout);
        }
    }

    private int getPortraitWidth() {
        return ScreenHelper.getRealScreenWidth(this.mActivity);
    }

    /**
     * The landscape width is taken from the real screen height, the same value that
     * getLandscapeHeight() returns.
     */
    private int getLandscapeWidth() {
        return ScreenHelper.getRealScreenHeight(this.mActivity);
    }

    /**
     * Screen height minus the player's bottom edge minus a top margin. The margin is the status
     * bar height when immersive sticky is usable and a fixed dimension otherwise, e.g. 2000 - 800
     * - 60 = 1140 px.
     */
    private int getPortraitLandHeight() {
        return ScreenHelper.getScreenHeight(this.mActivity) - PlayerViewUtils.getPortraitLandscapeBottom(this.mActivity) - (UtilHelper.canUseStyleImmersiveSticky() ? UtilHelper.getStatusBarHeight() : this.mActivity.getResources().getDimensionPixelSize(R.dimen.sdk_ds12));
    }

    private int getLandscapeHeight() {
        return ScreenHelper.getRealScreenHeight(this.mActivity);
    }

    /**
     * These flags are applied only on API 19 and above.
     */
    private void fullScreenImmersive(View view) {
        if (Build.VERSION.SDK_INT >= 19) {
            // immersive sticky, fullscreen, stable layout, layout fullscreen
            view.setSystemUiVisibility(5380);
        }
    }

    public CommonWebLayout getWebView() {
        return this.mWebView;
    }
}
