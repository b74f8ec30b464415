/*
 * Shows a web page in a rounded panel that sits along the bottom edge in portrait or the right
 * edge in landscape, and slides in and out. show(url) sizes the window for the current
 * orientation, shows it at the activity content's bottom-right corner, starts the enter slide and
 * then loads the URL. mRealGravity is set by show and onScreenOrientationChanged and picks the
 * slide direction for both animations. dismiss plays the exit slide and calls realDismiss when it
 * ends, and the dismiss listener then releases the web layout. A progress overlay is shown while a
 * page loads.
 */
package com.baidu.tieba.yuyinala.liveroom.officialnotice;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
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
 * Implementing HostCallback lets the web content close the popup through finishHost, which takes
 * the same animated path as dismiss.
 */
public class OfficialWebPopup extends FixedPopupWindow implements HostCallback {
    private Context mContext;
    /**
     * Holds Gravity.BOTTOM or Gravity.RIGHT once show or onScreenOrientationChanged has run. Until
     * then it is 0, and neither slide animation matches it.
     */
    private int mRealGravity;
    private View mProgressView;
    private CommonWebLayout mWebView;
    private RoundRectRelativeLayout mRoundRectContentLayout;
    /**
     * Corner radius in pixels, read once in initView and reapplied on every orientation change.
     */
    private float mRoundRectRadius;

    public OfficialWebPopup(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    private void init() {
        initView();
        // A style of 0 turns off the window's own animations, because the slides are run as view
        // animations on the content instead.
        setAnimationStyle(0);
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
        // This fires only when the window is really gone, which means after realDismiss and so
        // after any exit slide. The web layout is therefore released only once it is no longer
        // visible.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mWebView != null) {
                    mWebView.release();
                }
            }
        });
    }

    private void initProgressBar(ViewGroup parent) {
        // Inflated without a root; the RelativeLayout params below supply its centred placement.
        mProgressView = LayoutInflater.from(mContext).inflate(R.layout.live_web_pop_progress, null);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        parent.addView(mProgressView, progressParams);
        // Starts hidden and becomes visible only from onPageStarted.
        mProgressView.setVisibility(View.GONE);
    }

    private void initView() {
        mRoundRectRadius = mContext.getResources().getDimensionPixelOffset(R.dimen.sdk_ds26);
        mRoundRectContentLayout = new RoundRectRelativeLayout(mContext);
        // The web layout is added before the progress view, so the progress view is drawn on top
        // of it.
        initWebView(mRoundRectContentLayout);
        initProgressBar(mRoundRectContentLayout);
        setContentView(mRoundRectContentLayout);
    }

    private void initWebView(ViewGroup parent) {
        mWebView = new CommonWebLayout(mContext);
        mWebView.setBackgroundColor(mContext.getResources().getColor(R.color.sdk_black_alpha85));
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
            public void onProgressChanged(int newProgress) {
                super.onProgressChanged(newProgress);
                // A progress of 100 also hides the overlay, alongside onPageFinished and
                // onReceivedError, so any one of the three clears it.
                if (newProgress == 100 && mProgressView != null) {
                    mProgressView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(String errorHost, int errorCode, String description) {
                super.onReceivedError(errorHost, errorCode, description);
                if (mProgressView != null) {
                    mProgressView.setVisibility(View.GONE);
                }
            }
        });
        parent.addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void startEnterAnim() {
        if (getContentView() == null) {
            return;
        }
        TranslateAnimation translate = null;
        // RELATIVE_TO_SELF 1f means one full panel width or height. With right gravity the panel
        // starts one width to the right and slides left into place. With bottom gravity it starts
        // one height below and slides up.
        switch (mRealGravity) {
            case Gravity.RIGHT:
                translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
                break;
            case Gravity.BOTTOM:
                translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
                break;
        }

        if (translate != null) {
            translate.setDuration(250);
            translate.setInterpolator(new LinearInterpolator());
            getContentView().startAnimation(translate);
        }
    }

    /**
     * Returns true only when an exit slide was started, in which case realDismiss runs from
     * onAnimationEnd. It returns false when there is no content view or the gravity is neither
     * RIGHT nor BOTTOM.
     */
    private boolean startExitAnim() {
        if (getContentView() == null) {
            return false;
        }
        TranslateAnimation translate = null;
        switch (mRealGravity) {
            case Gravity.RIGHT:
                translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
                break;
            case Gravity.BOTTOM:
                translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
                break;
        }

        if (translate != null) {
            translate.setDuration(250);
            translate.setInterpolator(new LinearInterpolator());
            translate.setAnimationListener(new Animation.AnimationListener() {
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
            getContentView().startAnimation(translate);
            return true;
        }
        return false;
    }

    @Override
    public void dismiss() {
        // When no slide can play, the window closes at once; otherwise a popup that was never
        // oriented could not be closed.
        if (!startExitAnim()) {
            realDismiss();
        }
    }

    @Override
    public void finishHost(int action) {
        // The action code is ignored, and every host request closes the popup with its exit slide.
        dismiss();
    }

    public CommonWebLayout getWebView() {
        return mWebView;
    }

    /**
     * Resizes the already-shown window with update and resets the gravity and corners for the new
     * orientation. An orientation that is neither portrait nor landscape passes 0 by 0 and keeps
     * the old gravity. Unlike show, this casts mContext to Activity without an instanceof check.
     */
    public void onScreenOrientationChanged(int orientation) {
        View decorView = ((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content);
        if (decorView == null) {
            return;
        }

        int pWidth = 0;
        int pHeight = 0;
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                mRealGravity = Gravity.BOTTOM;
                pWidth = getPortraitWidth();
                pHeight = getPortraitHeight();
                mRoundRectContentLayout.setCornerRadius(mRoundRectRadius, mRoundRectRadius, 0, 0);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                mRealGravity = Gravity.RIGHT;
                pWidth = getLandscapeWidth();
                pHeight = getLandscapeHeight();
                mRoundRectContentLayout.setCornerRadius(mRoundRectRadius, 0, 0, mRoundRectRadius);
                break;
        }
        update(pWidth, pHeight);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreenImmersive(mRoundRectContentLayout);
        }
    }

    /**
     * Closes the window directly and skips the exit slide; the exit animation's end listener calls
     * this.
     */
    public void realDismiss() {
        super.dismiss();
    }

    public void show(String url) {

        // An Activity is required for its window's content view and for the isFinishing check.
        if (!(mContext instanceof Activity)) {

            return;
        }
        if (((Activity) mContext).isFinishing()) {
            return;
        }

        View decorView = ((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content);
        if (decorView == null) {
            return;
        }
        int pWidth = 0;
        int pHeight = 0;
        // Any value other than landscape, including an undefined orientation, gets the portrait
        // layout.
        switch (UtilHelper.getRealScreenOrientation(mContext)) {
            case Configuration.ORIENTATION_LANDSCAPE:
                mRealGravity = Gravity.RIGHT;
                pWidth = getLandscapeWidth();
                pHeight = getLandscapeHeight();
                mRoundRectContentLayout.setCornerRadius(mRoundRectRadius, 0, 0, mRoundRectRadius);
                break;
            default:
                mRealGravity = Gravity.BOTTOM;
                pWidth = getPortraitWidth();
                pHeight = getPortraitHeight();
                mRoundRectContentLayout.setCornerRadius(mRoundRectRadius, mRoundRectRadius, 0, 0);
                break;
        }

        setWidth(pWidth);
        setHeight(pHeight);

        // Anchoring at RIGHT|BOTTOM puts the full-width portrait panel along the bottom edge and
        // the full-height landscape panel against the right edge.
        showAtLocation(decorView, Gravity.RIGHT | Gravity.BOTTOM, 0, 0);
        if (UtilHelper.getRealScreenOrientation(mContext) == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreenImmersive(mRoundRectContentLayout);
        }
        // The enter slide starts only after showAtLocation has attached the content view to the
        // window.
        startEnterAnim();

        // The page loads last; its onPageStarted callback then shows the progress overlay.
        mWebView.loadUrl(url);

    }

    private void fullScreenImmersive(View view) {
        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists only from KITKAT on, so older devices keep the
        // system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN); // hide status bar
        }
    }

    private int getPortraitWidth() {
        return ScreenHelper.getRealScreenWidth(mContext);
    }

    private int getPortraitHeight() {
        // Height is width times 470/375, with the multiplication done first. For example, 1080 px
        // wide gives 507600 / 375 = 1353, with integer division dropping the .6.
        return getPortraitWidth() * 470 / 375;
    }

    private int getLandscapeWidth() {
        // This is the inverse ratio. For example, a height of 1080 gives 1080 * 375 / 470 = 405000
        // / 470 = 861, truncated from 861.7.
        return getLandscapeHeight() * 375 / 470;
    }

    private int getLandscapeHeight() {
        return ScreenHelper.getRealScreenHeight(mContext);
    }

}
