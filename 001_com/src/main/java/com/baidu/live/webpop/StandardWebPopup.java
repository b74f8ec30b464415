/*
 * A PopupWindow that hosts a CommonWebLayout inside a rounded layout, with a centred progress view
 * that follows page loading. show sizes the window from the real screen size and orientation,
 * anchors it to the Activity's bottom-right corner, slides it in and loads the URL.
 * onScreenOrientationChanged repeats the sizing on the live window, so it needs show to have run
 * first. In portrait the panel sits at the bottom, and its height comes from aspectRatio or the
 * full screen height. In landscape it sits at the right edge. dismiss plays a slide-out before the
 * real close, and the dismiss listener releases the web view.
 */
package com.baidu.live.webpop;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.util.UtilHelper;
import com.baidu.live.tbadk.util.ScreenHelper;
import com.baidu.live.view.FixedPopupWindow;
import com.baidu.live.view.RoundRectRelativeLayout;
import com.baidu.live.view.web.CommonWebCallbackAdapter;
import com.baidu.live.view.web.CommonWebLayout;
import com.baidu.live.view.web.HostCallback;

public class StandardWebPopup extends FixedPopupWindow implements HostCallback {

    private Context mContext;
    private CommonWebLayout mWebView;
    private View mProgressView;
    private StandardWebListener standardWebListener;

    /**
     * Set by show and onScreenOrientationChanged: RIGHT in landscape, BOTTOM in portrait. It picks
     * the slide direction of both animations, and before the first show it is 0, so neither
     * animation runs.
     */
    private int mRealGravity;//一直在修改值的gravity
    private float mRoundRectRadius;
    private RoundRectRelativeLayout mRoundRectContentLayout;
    /**
     * Kept from the last show so that an orientation change can apply isFullScreen and aspectRatio
     * again.
     */
    private StandardWebParamData paramData;

    public StandardWebPopup(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void fullScreenImmersive(View view) {
        // IMMERSIVE_STICKY needs API 19, so older devices keep their system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            view.setSystemUiVisibility(uiOptions);
        }
    }

    private int getLandscapeHeight() {
        return ScreenHelper.getRealScreenHeight(mContext);
    }

    /**
     * Width and height both equal the screen's real height, so the landscape panel is square.
     */
    private int getLandscapeWidth() {
        return getLandscapeHeight();
    }

    private int getPortraitHeight() {
        return ScreenHelper.getRealScreenHeight(mContext);
    }

    private int getPortraitWidth() {
        return ScreenHelper.getRealScreenWidth(mContext);
    }

    private void init() {
        initView();
        // Style 0 turns off the window animation, which leaves only the content
        // TranslateAnimations.
        setAnimationStyle(0);
        // A background drawable together with focusable and outside-touchable lets a tap outside
        // or the back key close the window. Focusable also lets the web view take text input.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
        // show replaces this listener whenever paramData carries a StandardWebListener; the
        // replacement releases the web view too.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mWebView != null) {
                    mWebView.release();
                }
            }
        });
    }

    private void initProgressBar(ViewGroup viewGroup) {
        // Added after the web view so that it draws on top. It stays hidden until a page starts
        // loading.
        mProgressView = LayoutInflater.from(mContext).inflate(R.layout.layout_standard_web_pop_progress, null);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        viewGroup.addView(mProgressView, layoutParams);
        mProgressView.setVisibility(View.GONE);
    }

    private void initView() {
        Resources resources = mContext.getResources();
        // Corner radius in pixels, used by setCornerRadius in show and onScreenOrientationChanged.
        mRoundRectRadius = resources.getDimensionPixelOffset(R.dimen.sdk_ds26);
        mRoundRectContentLayout = new RoundRectRelativeLayout(mContext);
        initWebView(mRoundRectContentLayout);
        initProgressBar(mRoundRectContentLayout);
        setContentView(mRoundRectContentLayout);
    }

    private void initWebView(ViewGroup viewGroup) {
        mWebView = new CommonWebLayout(mContext);
        // Default tint; StandardWebController.display replaces it with the URL's background
        // colour.
        mWebView.setBackgroundColor(mContext.getResources().getColor(R.color.sdk_black_alpha85));
        // The progress view is shown when a page starts, and hidden on finish, on error or when
        // progress reaches 100, whichever comes first.
        mWebView.setCallback(new CommonWebCallbackAdapter() {
            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);
                if (mProgressView != null) {
                    mProgressView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(String url) {
                super.onPageStarted(url);
                if (mProgressView != null) {
                    mProgressView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onProgressChanged(int progress) {
                super.onProgressChanged(progress);
                if (progress == 100 && mProgressView != null) {
                    mProgressView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(String url, int errorCode, String description) {
                super.onReceivedError(url, errorCode, description);
                if (mProgressView != null) {
                    mProgressView.setVisibility(View.GONE);
                }
            }
        });
        viewGroup.addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void startEnterAnim() {
        if (getContentView() == null) {
            return;
        }
        TranslateAnimation animation = null;
        switch (mRealGravity) {
            case Gravity.RIGHT:
                // Slides in from one full own width to the right. The BOTTOM case slides in from
                // one full own height below.
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                break;
            case Gravity.BOTTOM:
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
                break;
        }
        if (animation != null) {
            animation.setDuration(250);
            animation.setInterpolator(new LinearInterpolator());
            getContentView().startAnimation(animation);
        }
    }

    /**
     * Returns true only when an animation started. Its end calls realDismiss, so the window stays
     * open for the 250 ms slide. False means the caller must close the window itself.
     */
    private boolean startExitAnim() {
        if (getContentView() == null) {
            return false;
        }
        TranslateAnimation animation = null;
        switch (mRealGravity) {
            case Gravity.RIGHT:
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                break;
            case Gravity.BOTTOM:
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
                break;
        }
        if (animation != null) {
            animation.setDuration(250);
            animation.setInterpolator(new LinearInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    realDismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            getContentView().startAnimation(animation);
            return true;
        }
        return false;
    }

    /**
     * finishHost and the controller's close message both come through here, so they animate out
     * when a gravity is set.
     */
    @Override
    public void dismiss() {
        if (!startExitAnim()) {
            // 如果不具备执行动画的条件，直接 realDismiss
            realDismiss();
        }
    }

    @Override
    public void finishHost(int code) {
        dismiss();
    }

    public CommonWebLayout getWebView() {
        return mWebView;
    }

    public void onScreenOrientationChanged(int orientation) {
        // Reads paramData, so it must follow a successful show. It returns without resizing when
        // the Activity has no content view.
        if (((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content) == null) {
            return;
        }
        int width = 0;
        int height = 0;
        // Uses the same sizing rules as show, but applies them to the live window through update
        // instead of setWidth and setHeight.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mRealGravity = Gravity.RIGHT;
            width = getLandscapeWidth();
            height = getLandscapeHeight();
            mRoundRectContentLayout.setCornerRadius(mRoundRectRadius, 0, 0, mRoundRectRadius);
        } else {
            mRealGravity = Gravity.BOTTOM;
            width = getPortraitWidth();
            if (paramData.isFullScreen) {
                height = getPortraitHeight();
                fullScreenImmersive(mRoundRectContentLayout);
            } else {
                float aspectRatio = 0.7f;
                if (paramData != null) {
                    aspectRatio = paramData.aspectRatio;//aspectRatio取值范围 0.1~1
                }
                if (aspectRatio > 1) {
                    aspectRatio = 1;
                }
                if (aspectRatio <= 0.1) {
                    aspectRatio = 0.1f;
                }
                height = (int) (getPortraitHeight() * aspectRatio);
            }
            mRoundRectContentLayout.setCornerRadius(mRoundRectRadius, mRoundRectRadius, 0, 0);
        }
        update(width, height);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreenImmersive(mRoundRectContentLayout);
        }
    }

    /**
     * Closes at once through the parent's dismiss and skips the animation. The dismiss listener
     * then releases the web view.
     */
    public void realDismiss() {
        super.dismiss();
    }

    /**
     * Returns without showing if the context is not a live Activity, paramData is null or the
     * content view is missing. paramData is stored before the content-view check.
     */
    public void show(StandardWebParamData paramData) {
        if (!(mContext instanceof Activity)) {
            return;
        }
        if (((Activity) mContext).isFinishing()) {
            return;
        }
        if (paramData == null) {
            return;
        }
        this.paramData = paramData;
        View rootView = ((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content);
        if (rootView == null) {
            return;
        }
        standardWebListener = paramData.standardWebListener;
        if (paramData.standardWebListener != null) {
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (mWebView != null) {
                        mWebView.release();
                    }
                    if (standardWebListener != null) {
                        standardWebListener.onDismiss();
                    }
                }
            });
        }
        int screenOrientation = UtilHelper.getRealScreenOrientation(mContext);
        int width = 0;
        int height = 0;
        if (screenOrientation != Configuration.ORIENTATION_LANDSCAPE) {
            mRealGravity = Gravity.BOTTOM;
            width = getPortraitWidth();
            if (paramData.isFullScreen) {
                height = getPortraitHeight();
                fullScreenImmersive(mRoundRectContentLayout);
            } else {
                float aspectRatio = 0.7f;
                if (paramData != null) {
                    aspectRatio = paramData.aspectRatio;//aspectRatio取值范围 0.1~1
                }
                // aspectRatio is clamped to 0.1..1 of the real height. On a 2400 px screen, 0.7
                // gives 1680 px, 1.5 gives 2400 and 0.05 gives 240.
                if (aspectRatio > 1) {
                    aspectRatio = 1;
                }
                if (aspectRatio <= 0.1) {
                    aspectRatio = 0.1f;
                }
                height = (int) (getPortraitHeight() * aspectRatio);
            }
            mRoundRectContentLayout.setCornerRadius(mRoundRectRadius, mRoundRectRadius, 0, 0);
        } else {
            mRealGravity = Gravity.RIGHT;
            width = getLandscapeWidth();
            height = getLandscapeHeight();
            mRoundRectContentLayout.setCornerRadius(mRoundRectRadius, 0, 0, mRoundRectRadius);
        }
        // The size is fixed before showAtLocation. RIGHT|BOTTOM with zero offsets pins the window
        // to the bottom-right of the Activity's window, so a portrait panel spans the bottom and a
        // landscape panel sits against the right edge.
        setWidth(width);
        setHeight(height);
        showAtLocation(rootView, Gravity.RIGHT | Gravity.BOTTOM, 0, 0);
        // Orientation is read again after showing. Landscape always gets the immersive flags;
        // portrait gets them only when isFullScreen is set.
        if (UtilHelper.getRealScreenOrientation(mContext) == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreenImmersive(mRoundRectContentLayout);
        }
        // The slide-in starts before loadUrl, and onShow fires last, after loading has begun.
        startEnterAnim();
        mWebView.loadUrl(paramData.url);
        if (standardWebListener != null) {
            standardWebListener.onShow();
        }
    }
}
