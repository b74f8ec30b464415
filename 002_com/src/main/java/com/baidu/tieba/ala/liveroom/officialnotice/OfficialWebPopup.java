/*
 * Hosts a web page in a bottom- or right-anchored popup with rounded corners, a loading indicator
 * and a slide-in and slide-out animation. The constructor builds a rounded layout holding the web
 * view and a centred progress view, and show() sizes the window for the current orientation,
 * slides it in and loads the URL. The orientation chosen in show() or onScreenOrientationChanged()
 * is kept in mRealGravity, which later picks the exit animation. Closing runs through dismiss(),
 * which waits for the exit animation before the real dismissal, and the dismiss listener then
 * releases the web view.
 */
package com.baidu.tieba.ala.liveroom.officialnotice;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
import com.baidu.live.view.FixedPopupWindow;
import com.baidu.live.view.RoundRectRelativeLayout;
import com.baidu.live.view.web.CommonWebCallbackAdapter;
import com.baidu.live.view.web.CommonWebLayout;
import com.baidu.live.view.web.HostCallback;

/**
 * Also receives HostCallback requests from the hosted page, so the page itself can close the
 * popup.
 */
public class OfficialWebPopup extends FixedPopupWindow implements HostCallback {
    private Context mContext;
    /**
     * 0 until show() or an orientation change sets it; the enter and exit animations only know the
     * values 5 and 80.
     */
    private int mRealGravity;
    private RoundRectRelativeLayout mRoundRectContentLayout;
    private float mRoundRectRadius;
    private View mProgressView;
    private CommonWebLayout mWebView;

    public OfficialWebPopup(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public CommonWebLayout getWebView() {
        return this.mWebView;
    }

    public void show(String openUrl) {
        // Needs a live Activity because the popup is anchored to that activity's content view;
        // otherwise nothing is shown and the URL is not loaded.
        if (!(this.mContext instanceof Activity) || ((Activity) this.mContext).isFinishing()) {
            return;
        }
        View parent=((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content);
        if (parent==null){
            return;
        }
        int popWidth;
        int popHeight;
        // Case 1 takes the portrait size and rounds only the two top corners; case 2 takes the
        // landscape size and rounds the two corners on the left edge; any other value falls back
        // to portrait.
        switch (UtilHelper.getRealScreenOrientation(mContext)) {
            case 1:
                this.mRealGravity = 80;
                popWidth = getPortraitWidth();
                popHeight = getPortraitHeight();
                this.mRoundRectContentLayout.setCornerRadius(this.mRoundRectRadius, this.mRoundRectRadius, 0.0f, 0.0f);
                break;
            case 2:
                this.mRealGravity = 5;
                popWidth = getLandscapeWidth();
                popHeight = getLandscapeHeight();
                this.mRoundRectContentLayout.setCornerRadius(this.mRoundRectRadius, 0.0f, 0.0f, this.mRoundRectRadius);
                break;
            default:
                this.mRealGravity = 80;
                popWidth = getPortraitWidth();
                popHeight = getPortraitHeight();
                this.mRoundRectContentLayout.setCornerRadius(this.mRoundRectRadius, this.mRoundRectRadius, 0.0f, 0.0f);
                break;
        }


        // The size must be set before showAtLocation so the window opens at its final size.
        setWidth(popWidth);
        setHeight(popHeight);

        showAtLocation(parent, 85, 0, 0);

        // Immersive flags are applied after the window is shown, and only in landscape.
        if (UtilHelper.getRealScreenOrientation(mContext) == 2) {
            fullScreenImmersive(mRoundRectContentLayout);
        }

        // The animation reads mRealGravity, so it must run after the switch above has set it.
        startEnterAnim();

        this.mWebView.loadUrl(openUrl);
    }

    /**
     * Repeats the sizing and corner choice of show() for a window that is already open, resizing
     * it through update() rather than reopening it; no animation is played.
     */
    public void onScreenOrientationChanged(int orientation) {
        View content=((Activity)mContext).getWindow().getDecorView().findViewById(android.R.id.content);
        if (content==null){
            return;
        }
        int popupWidth = 0;
        int popupHeight = 0;
        switch (orientation) {
            case 1:
                this.mRealGravity = 80;
                popupWidth = getPortraitWidth();
                popupHeight = getPortraitHeight();
                this.mRoundRectContentLayout.setCornerRadius(this.mRoundRectRadius, this.mRoundRectRadius, 0.0f, 0.0f);
                break;
            case 2:
                this.mRealGravity = 5;
                popupWidth = getLandscapeWidth();
                popupHeight = getLandscapeHeight();
                this.mRoundRectContentLayout.setCornerRadius(this.mRoundRectRadius, 0.0f, 0.0f, this.mRoundRectRadius);
                break;
        }
        update(popupWidth, popupHeight);

        if (orientation == 2) {
            fullScreenImmersive(mRoundRectContentLayout);
        }
    }

    /**
     * Closes the window at once, skipping the exit animation; the dismiss listener still releases
     * the web view.
     */
    public void realDismiss() {
        super.dismiss();
    }

    /**
     * Plays the exit animation and lets its end call realDismiss(); if there is no content view or
     * no known gravity, such as before the first show(), the window closes straight away.
     */
    public void dismiss() {
        if (!startExitAnim()) {
            realDismiss();
        }
    }

    private void init() {
        initView();

        // Turns off the window's own animation so only the translate animations on the content
        // view play.
        setAnimationStyle(0);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        // Focusable plus outside-touchable lets a tap outside close the popup, which goes through
        // the overridden dismiss().
        setOutsideTouchable(true);
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Releasing here covers every way of closing, whether animated or immediate.
                if (mWebView != null) {
                    mWebView.release();
                }
            }
        });
    }

    private void initView() {
        this.mRoundRectRadius = ((float) mContext.getResources().getDimensionPixelOffset(R.dimen.sdk_ds26));

        this.mRoundRectContentLayout = new RoundRectRelativeLayout(mContext);

        initWebView(this.mRoundRectContentLayout);

        // The progress view is added after the web view so it is drawn on top of it.
        initProgressBar(this.mRoundRectContentLayout);

        setContentView(this.mRoundRectContentLayout);
    }

    private void initWebView(ViewGroup parent) {
        this.mWebView = new CommonWebLayout(this.mContext);

        this.mWebView.setBackgroundColor(this.mContext.getResources().getColor(R.color.sdk_black_alpha85));

        this.mWebView.setCallback(new CommonWebCallbackAdapter() {
            public void onPageStarted(String url) {
                super.onPageStarted(url);
                if (mProgressView != null) {
                    mProgressView.setVisibility(View.VISIBLE);
                }
            }

            // Any of a progress of 100, a finished page or an error hides the indicator, so it is
            // not left spinning if one of these never arrives.
            public void onProgressChanged(int newProgress) {
                super.onProgressChanged(newProgress);

                if (newProgress == 100 && mProgressView != null) {
                    mProgressView.setVisibility(View.GONE);
                }
            }

            public void onPageFinished(String url) {
                super.onPageFinished(url);
                if (mProgressView != null) {
                    mProgressView.setVisibility(View.GONE);
                }
            }

            public void onReceivedError(String url, int errorCode, String description) {
                super.onReceivedError(url, errorCode, description);
                if (mProgressView != null) {
                    mProgressView.setVisibility(View.GONE);
                }
            }

        });

        parent.addView(this.mWebView, new ViewGroup.LayoutParams(-1, -1));
    }

    private void initProgressBar(ViewGroup parent) {
        // Inflated with no parent, so its own root layout params are dropped; the wrap-content,
        // centred params below replace them.
        this.mProgressView = LayoutInflater.from(mContext).inflate(R.layout.live_web_pop_progress, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        parent.addView(this.mProgressView, layoutParams);
        this.mProgressView.setVisibility(View.GONE);
    }

    private int getPortraitWidth() {
        return ScreenHelper.getRealScreenWidth(mContext);
    }

    /**
     * Keeps a 375:470 width-to-height ratio; for a 1080-pixel-wide screen, 1080 * 470 / 375 gives
     * 1353 after integer division.
     */
    private int getPortraitHeight() {
        return (getPortraitWidth() * 470) / 375;
    }

    /**
     * Same 375:470 ratio driven by the height; a 1080-pixel height gives 1080 * 375 / 470 = 861.
     */
    private int getLandscapeWidth() {
        return (getLandscapeHeight() * 375) / 470;
    }

    private int getLandscapeHeight() {
        return ScreenHelper.getRealScreenHeight(mContext);
    }

    private void startEnterAnim() {
        if (getContentView() == null) {
            return;
        }

        TranslateAnimation translateAnim = null;

        switch (this.mRealGravity) {
            case 5:
                // Starts one full popup width to the right of its place and slides left into view.
                translateAnim = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 1f,
                        Animation.RELATIVE_TO_SELF, 0F,
                        Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0F
                );
                break;
            case 80:
                // Starts one full popup height below its place and slides up into view.
                translateAnim = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0F,
                        Animation.RELATIVE_TO_SELF, 0F,
                        Animation.RELATIVE_TO_SELF, 1f,
                        Animation.RELATIVE_TO_SELF, 0F
                );
                break;
            default:
                break;
        }

        if (translateAnim != null) {
            translateAnim.setDuration(250L);
            translateAnim.setInterpolator(new LinearInterpolator());
            getContentView().startAnimation(translateAnim);
        }
    }

    /**
     * Returns true when an animation was started, in which case the animation's end calls
     * realDismiss(); on false the caller must close the window itself.
     */
    private boolean startExitAnim() {
        if (getContentView() == null) {
            return false;
        }

        TranslateAnimation translateAnim = null;

        switch (this.mRealGravity) {
            case 5:
                translateAnim = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0F,
                        Animation.RELATIVE_TO_SELF, 1f,
                        Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0F
                );
                break;
            case 80:
                translateAnim = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0F,
                        Animation.RELATIVE_TO_SELF, 0F,
                        Animation.RELATIVE_TO_SELF, 0F,
                        Animation.RELATIVE_TO_SELF, 1f
                );
                break;
            default:
                break;
        }

        if (translateAnim != null) {
            translateAnim.setDuration(250L);
            translateAnim.setInterpolator(new LinearInterpolator());
            translateAnim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {

                }

                public void onAnimationRepeat(Animation animation) {

                }

                public void onAnimationEnd(Animation animation) {
                    realDismiss();
                }
            });
            getContentView().startAnimation(translateAnim);
            return true;
        }
        return false;
    }

    /**
     * Any close request from the page is handled the same way; the status code is not used.
     */
    public void finishHost(int statusCode) {
        dismiss();
    }

    private void fullScreenImmersive(View view) {
        // Applies a fixed system UI visibility flag set to the given view, only on API level 19
        // and above.
        if (Build.VERSION.SDK_INT >= 19) {
            view.setSystemUiVisibility(5380);
        }
    }
}
