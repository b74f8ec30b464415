/*
 * Hosts a web page in a popup window whose rounded container holds a full-size web layout with a
 * centered progress indicator on top. show sizes the window for the current orientation and the
 * requested type, places it at the bottom-right of the activity's content view, slides it in and
 * then loads the url. dismiss slides the content out and calls the real PopupWindow dismiss only
 * when that animation ends. The dismiss listener then releases the web layout and notifies the
 * Callback. The page can close the popup through finishHost, because the popup is also the web
 * host callback.
 */
package com.baidu.tieba.ala.liveroom.fullhalfh5;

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

public class ShowH5Popup extends FixedPopupWindow implements HostCallback {
    private Callback mCallback;
    private Context mContext;
    private View mProgressView;
    /**
     * Set in show or on rotation: 5 for the landscape right-side panel, 80 for the portrait bottom
     * sheet. It picks the slide direction, and while it is still 0 before show, no animation runs.
     */
    private int mRealGravity;
    private RoundRectRelativeLayout mRoundRectContentLayout;
    private float mRoundRectRadius;
    private CommonWebLayout mWebView;

    public interface Callback {
        void onDismiss();
    }

    public ShowH5Popup(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    private void init() {
        initView();
        // Window animations are switched off because the content view runs its own translate
        // animations.
        setAnimationStyle(0);
        // A transparent background drawable together with outside-touchable lets a touch outside
        // the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs after the real dismiss, whether it comes from the exit animation or from
                // realDismiss directly, so the web layout is released in both cases.
                if (ShowH5Popup.this.mWebView != null) {
                    ShowH5Popup.this.mWebView.release();
                }
                if (ShowH5Popup.this.mCallback != null) {
                    ShowH5Popup.this.mCallback.onDismiss();
                }
            }
        });
    }

    private void initView() {
        this.mRoundRectRadius = this.mContext.getResources().getDimensionPixelOffset(R.dimen.sdk_ds26);
        this.mRoundRectContentLayout = new RoundRectRelativeLayout(this.mContext);
        // The web layout is added before the progress view, so in the RelativeLayout the progress
        // view draws above it.
        initWebView(this.mRoundRectContentLayout);
        initProgressBar(this.mRoundRectContentLayout);
        setContentView(this.mRoundRectContentLayout);
    }

    private void initProgressBar(ViewGroup parent) {
        // Inflated without a parent, then added centered and kept GONE until a page starts
        // loading.
        this.mProgressView = LayoutInflater.from(this.mContext).inflate(R.layout.live_web_pop_progress, (ViewGroup) null);
        RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        progressLayoutParams.addRule(13);
        parent.addView(this.mProgressView, progressLayoutParams);
        this.mProgressView.setVisibility(8);
    }

    private void initWebView(ViewGroup parent) {
        this.mWebView = new CommonWebLayout(this.mContext);
        this.mWebView.setBackgroundColor(this.mContext.getResources().getColor(R.color.sdk_black_alpha85));
        this.mWebView.setCallback(new CommonWebCallbackAdapter() {
            @Override
            public void onProgressChanged(int num) {
                super.onProgressChanged(num);
                // The indicator hides on progress 100, on page finish or on a load error, and
                // shows again on each page start.
                if (num == 100 && ShowH5Popup.this.mProgressView != null) {
                    ShowH5Popup.this.mProgressView.setVisibility(8);
                }
            }

            @Override
            public void onReceivedError(String failingUrl, int errorCode, String description) {
                super.onReceivedError(failingUrl, errorCode, description);
                if (ShowH5Popup.this.mProgressView != null) {
                    ShowH5Popup.this.mProgressView.setVisibility(8);
                }
            }

            @Override
            public void onPageStarted(String url) {
                super.onPageStarted(url);
                if (ShowH5Popup.this.mProgressView != null) {
                    ShowH5Popup.this.mProgressView.setVisibility(0);
                }
            }

            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);
                if (ShowH5Popup.this.mProgressView != null) {
                    ShowH5Popup.this.mProgressView.setVisibility(8);
                }
            }
        });
        parent.addView(this.mWebView, new ViewGroup.LayoutParams(-1, -1));
    }

    public void show(String url, String type) {
        // Only an Activity that is not finishing and still has its content view can host the
        // popup; otherwise show returns without showing or loading anything.
        if (((this.mContext instanceof Activity) && !((Activity) this.mContext).isFinishing()) && ((Activity) this.mContext).getWindow().getDecorView().findViewById(16908290) != null) {
            switch (UtilHelper.getRealScreenOrientation(this.mContext)) {
                // Orientation 2 is landscape: a right-side panel at full screen height, with width
                // height*375/470; for example 1080 px high gives 1080*375/470 = 861 px wide after
                // integer division.
                case 2:
                    this.mRealGravity = 5;
                    setWidth(getLandscapeWidth());
                    setHeight(getLandscapeHeight());
                    this.mRoundRectContentLayout.setCornerRadius(this.mRoundRectRadius, 0.0f, 0.0f, this.mRoundRectRadius);
                    break;
                default:
                    // Any other orientation gives a bottom sheet at full real screen width and
                    // height, with the radius passed in a different pair of corner slots.
                    this.mRealGravity = 80;
                    setWidth(getPortraitWidth());
                    setHeight(getPortraitHeight());
                    this.mRoundRectContentLayout.setCornerRadius(this.mRoundRectRadius, this.mRoundRectRadius, 0.0f, 0.0f);
                    break;
            }
            // type must not be null. Only "half" in portrait (orientation 1) halves the height,
            // e.g. 2340 becomes 1170; every other case uses the full screen height and sets the
            // immersive flags on the content layout.
            if (type.equals("half") && UtilHelper.getRealScreenOrientation(this.mContext) == 1) {
                setHeight(getPortraitHeight() / 2);
            } else {
                setHeight(getLandscapeHeight());
                fullScreenImmersive(this.mRoundRectContentLayout);
            }
            // 85 anchors the window to the bottom-right corner with no offset.
            showAtLocation((View) ((Activity) this.mContext).getWindow().getDecorView().findViewById(16908290), 85, 0, 0);
            if (UtilHelper.getRealScreenOrientation(this.mContext) == 2) {
                fullScreenImmersive(this.mRoundRectContentLayout);
            }
            // The url is loaded only after the window is shown and the slide-in has started.
            startEnterAnim();
            this.mWebView.loadUrl(url);
        }
    }

    /**
     * Slides the content in over 250 ms at a linear rate, with offsets relative to its own size:
     * from one full width to the right for 5, or from one full height below for 80; any other
     * gravity value gets no animation.
     */
    private void startEnterAnim() {
        if (getContentView() == null) {
            return;
        }
        TranslateAnimation animation = null;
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

    /**
     * Mirrors the enter animation, ending one full width or height away. It returns true only when
     * an animation was started, because the window is then dismissed from onAnimationEnd instead
     * of at once.
     */
    private boolean startExitAnim() {
        if (getContentView() == null) {
            return false;
        }
        TranslateAnimation animation = null;
        switch (this.mRealGravity) {
            case 5:
                animation = new TranslateAnimation(1, 0.0f, 1, 1.0f, 1, 0.0f, 1, 0.0f);
                break;
            case 80:
                animation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f);
                break;
        }
        if (animation != null) {
            animation.setDuration(250L);
            animation.setInterpolator(new LinearInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation2) {
                }

                @Override
                public void onAnimationEnd(Animation animation2) {
                    ShowH5Popup.this.realDismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation2) {
                }
            });
            getContentView().startAnimation(animation);
            return true;
        }
        return false;
    }

    /**
     * Animated close: the window stays showing until the exit animation ends, and it falls back to
     * an immediate dismiss when no animation can run.
     */
    @Override
    public void dismiss() {
        if (!startExitAnim()) {
            realDismiss();
        }
    }

    /**
     * Closes at once without the exit animation; the dismiss listener still runs.
     */
    public void realDismiss() {
        super.dismiss();
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    public void finishHost(int result) {
        dismiss();
    }

    /**
     * Resizes the showing window for the new orientation with update, using full portrait or
     * landscape dimensions, so the half height from show is not applied again. An orientation
     * other than 1 or 2 leaves width and height at 0 and keeps the previous gravity.
     */
    public void onScreenOrientationChanged(int orientation) {
        View contentView = ((Activity) this.mContext).getWindow().getDecorView().findViewById(16908290);
        if (contentView == null) {
            return;
        }
        int width = 0;
        int height = 0;
        switch (orientation) {
            case 1:
                this.mRealGravity = 80;
                width = getPortraitWidth();
                height = getPortraitHeight();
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
        // Only landscape gets the immersive flags here.
        if (orientation == 2) {
            fullScreenImmersive(this.mRoundRectContentLayout);
        }
    }

    private int getPortraitWidth() {
        return ScreenHelper.getRealScreenWidth(this.mContext);
    }

    private int getPortraitHeight() {
        return ScreenHelper.getRealScreenHeight(this.mContext);
    }

    private int getLandscapeWidth() {
        // Landscape width keeps a 375:470 width-to-height ratio against the full screen height.
        return (getLandscapeHeight() * 375) / 470;
    }

    private int getLandscapeHeight() {
        return ScreenHelper.getRealScreenHeight(this.mContext);
    }

    /**
     * The flags are applied only on API 19 and above.
     */
    private void fullScreenImmersive(View view) {
        if (Build.VERSION.SDK_INT >= 19) {
            view.setSystemUiVisibility(5380);
        }
    }

    public CommonWebLayout getWebView() {
        return this.mWebView;
    }
}
