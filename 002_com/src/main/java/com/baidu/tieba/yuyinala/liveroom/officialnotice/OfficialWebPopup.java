/*
 * Shows a web page in a popup that slides in from the bottom in portrait or from the side in
 * landscape, sized to a 375:470 width-to-height ratio of the real screen. show picks the size,
 * corner rounding and a gravity code stored in mRealGravity, then opens the window, plays the
 * enter animation and loads the URL; onScreenOrientationChanged recomputes the same values for a
 * popup already showing. mRealGravity is state shared with both animation methods, which read it
 * to pick their slide direction. dismiss plays the exit animation and calls the real dismiss only
 * when it ends, after which the dismiss listener releases the web layout.
 */
package com.baidu.tieba.yuyinala.liveroom.officialnotice;

import android.app.Activity;
import android.content.Context;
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

public class OfficialWebPopup extends FixedPopupWindow implements HostCallback {
    private Context mContext;
    /**
     * Gravity code set by show or onScreenOrientationChanged: 80 in portrait, 5 in landscape. It
     * stays 0 until one of them runs, and with 0 both animation methods build no animation.
     */
    private int mRealGravity;
    private RoundRectRelativeLayout mRoundRectContentLayout;
    private float mRoundRectRadius;
    private View mProgressView = null;
    private CommonWebLayout mWebView = null;

    public OfficialWebPopup(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public CommonWebLayout getWebView() {
        return this.mWebView;
    }

    /**
     * Does nothing when the context is not an Activity, the Activity is finishing, or the content
     * view lookup returns null, so no URL is loaded in those cases.
     */
    public void show(String entranceWebUrl) {
        int popupWidth;
        int popupHeight;
        if ((this.mContext instanceof Activity)) {
            if (((Activity) this.mContext).isFinishing()) {
                return;
            }
            View parentView = ((Activity) this.mContext).getWindow().getDecorView().findViewById(16908290);
            if (parentView != null) {
                // Orientations other than 2 are laid out like portrait, so a size is always chosen
                // here.
                switch (UtilHelper.getRealScreenOrientation(this.mContext)) {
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
                    default:
                        this.mRealGravity = 80;
                        popupWidth = getPortraitWidth();
                        popupHeight = getPortraitHeight();
                        this.mRoundRectContentLayout.setCornerRadius(this.mRoundRectRadius, this.mRoundRectRadius, 0.0f, 0.0f);
                        break;
                }
                setWidth(popupWidth);
                setHeight(popupHeight);
                // The size comes from setWidth and setHeight above; the fixed gravity and zero
                // offsets pin the window to the same screen corner in both orientations.
                showAtLocation(parentView, 85, 0, 0);
                if (UtilHelper.getRealScreenOrientation(this.mContext) == 2) {
                    fullScreenImmersive(this.mRoundRectContentLayout);
                }
                // The enter animation has to run after mRealGravity is set, because it picks the
                // slide axis from that value.
                startEnterAnim();
                this.mWebView.loadUrl(entranceWebUrl);
            }
        }
    }

    /**
     * Expects a popup created with an Activity context, since it casts without the check that show
     * makes. It resizes the showing window in place through update rather than reopening it.
     */
    public void onScreenOrientationChanged(int orientation) {
        int popupWidth = 0;
        int popupHeight = 0;
        View parentView = ((Activity) this.mContext).getWindow().getDecorView().findViewById(16908290);
        if (parentView != null) {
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
                fullScreenImmersive(this.mRoundRectContentLayout);
            }
        }
    }

    /**
     * Closes the window at once and skips the exit animation. The exit animation's end listener
     * calls this, so the window stays open while the slide-out plays.
     */
    public void realDismiss() {
        super.dismiss();
    }

    @Override
    public void dismiss() {
        // Falls back to an immediate close when no exit animation can be built, for example when
        // mRealGravity is still 0 because show never ran.
        if (!startExitAnim()) {
            realDismiss();
        }
    }

    private void init() {
        initView();
        // Zero turns off the window's own animation style, so only the translate animations on the
        // content view run.
        setAnimationStyle(0);
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
        // The web layout is released only once the window is actually gone, which with an exit
        // animation is after its 250 ms run.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (OfficialWebPopup.this.mWebView != null) {
                    OfficialWebPopup.this.mWebView.release();
                }
            }
        });
    }

    private void initView() {
        // Corner radius in pixels, reused for every rounded corner set in show and
        // onScreenOrientationChanged.
        this.mRoundRectRadius = this.mContext.getResources().getDimensionPixelOffset(R.dimen.sdk_ds26);
        this.mRoundRectContentLayout = new RoundRectRelativeLayout(this.mContext);
        initWebView(this.mRoundRectContentLayout);
        initProgressBar(this.mRoundRectContentLayout);
        setContentView(this.mRoundRectContentLayout);
    }

    private void initWebView(ViewGroup view) {
        this.mWebView = new CommonWebLayout(this.mContext);
        this.mWebView.setBackgroundColor(this.mContext.getResources().getColor(R.color.sdk_black_alpha85));
        // The loading callbacks toggle the progress view: it turns visible when a page starts and
        // hidden when progress reaches 100, the page finishes or loading fails, so an error never
        // leaves it showing.
        this.mWebView.setCallback(new CommonWebCallbackAdapter() {
            @Override
            public void onPageStarted(String url) {
                super.onPageStarted(url);
                if (OfficialWebPopup.this.mProgressView != null) {
                    OfficialWebPopup.this.mProgressView.setVisibility(0);
                }
            }

            @Override
            public void onProgressChanged(int progress) {
                super.onProgressChanged(progress);
                if (progress == 100 && OfficialWebPopup.this.mProgressView != null) {
                    OfficialWebPopup.this.mProgressView.setVisibility(8);
                }
            }

            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);
                if (OfficialWebPopup.this.mProgressView != null) {
                    OfficialWebPopup.this.mProgressView.setVisibility(8);
                }
            }

            @Override
            public void onReceivedError(String failingUrl, int errorCode, String description) {
                super.onReceivedError(failingUrl, errorCode, description);
                if (OfficialWebPopup.this.mProgressView != null) {
                    OfficialWebPopup.this.mProgressView.setVisibility(8);
                }
            }
        });
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
        view.addView(this.mWebView, layoutParams);
    }

    private void initProgressBar(ViewGroup view) {
        // Inflated with no parent, so the RelativeLayout params below decide its size and
        // placement; it starts hidden until the first page begins.
        this.mProgressView = LayoutInflater.from(this.mContext).inflate(R.layout.live_web_pop_progress, (ViewGroup) null);
        RelativeLayout.LayoutParams lpWebProgressBar = new RelativeLayout.LayoutParams(-2, -2);
        lpWebProgressBar.addRule(13);
        view.addView(this.mProgressView, lpWebProgressBar);
        this.mProgressView.setVisibility(8);
    }

    private int getPortraitWidth() {
        return ScreenHelper.getRealScreenWidth(this.mContext);
    }

    private int getPortraitHeight() {
        // Height is the screen width scaled by 470/375; a 1080-pixel width gives 1080*470/375 =
        // 1353 after integer truncation.
        return (getPortraitWidth() * 470) / 375;
    }

    private int getLandscapeWidth() {
        // Width is the screen height scaled by 375/470; a 1080-pixel height gives 405000/470 =
        // 861.
        return (getLandscapeHeight() * 375) / 470;
    }

    private int getLandscapeHeight() {
        return ScreenHelper.getRealScreenHeight(this.mContext);
    }

    private void startEnterAnim() {
        if (getContentView() != null) {
            TranslateAnimation animation = null;
            // Offsets are fractions of the content view's own size. For 5, X starts one full width
            // away and moves to 0; for 80, Y starts one full height away and moves to 0. Either
            // way the panel slides in from past its edge.
            switch (this.mRealGravity) {
                case 5:
                    animation = new TranslateAnimation(1, 1.0f, 1, 0.0f, 1, 0.0f, 1, 0.0f);
                    break;
                case 80:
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
        TranslateAnimation animation = null;
        switch (this.mRealGravity) {
            case 5:
                // Reverse of the enter animation: the view moves from 0 to one full width (5) or
                // one full height (80) away from its resting position over 250 ms.
                animation = new TranslateAnimation(1, 0.0f, 1, 1.0f, 1, 0.0f, 1, 0.0f);
                break;
            case 80:
                animation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f);
                break;
        }
        if (animation == null) {
            return false;
        }
        animation.setDuration(250L);
        animation.setInterpolator(new LinearInterpolator());
        // The window closes only when the slide-out finishes; calling realDismiss any earlier
        // would cut the animation off.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {
            }

            @Override
            public void onAnimationEnd(Animation anim) {
                OfficialWebPopup.this.realDismiss();
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }
        });
        getContentView().startAnimation(animation);
        return true;
    }

    @Override
    public void finishHost(int statusCode) {
        dismiss();
    }

    private void fullScreenImmersive(View view) {
        // Its callers apply it only in landscape, and it acts only on API level 19 or higher;
        // older versions keep their system UI unchanged.
        if (Build.VERSION.SDK_INT >= 19) {
            view.setSystemUiVisibility(4096 | 4 | 1024 | 256);
        }
    }
}
