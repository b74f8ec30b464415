/*
 * Shows a web page in a popup panel that slides in from a screen edge and sizes itself from the
 * real screen dimensions. show(url) picks landscape (docked right, full real height, width at
 * 375:470) or any other orientation (docked bottom, full width, height at 470:375). It records
 * that edge in mRealGravity, shows the window at the bottom-right, plays the enter slide and then
 * loads the URL. Web callbacks show and hide a centred progress indicator above the page. dismiss,
 * including the HostCallback close request, first slides the panel out along the same edge and
 * only then closes the window, whose dismiss listener releases the web layout.
 */
package com.baidu.tieba.ala.liveroom.officialnotice;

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

public class OfficialWebPopup extends FixedPopupWindow implements HostCallback {
    private Context mContext;
    /**
     * Edge the panel docks against and animates along: Gravity.RIGHT in landscape, Gravity.BOTTOM
     * otherwise. Only show and onScreenOrientationChanged set it, so before either runs it stays
     * 0, no animation case matches and dismiss closes at once.
     */
    private int mRealGravity;
    private RoundRectRelativeLayout mRoundRectContentLayout;
    /**
     * Corner radius in pixels from the sdk_ds26 dimension, passed to two of the four corner slots;
     * the pair differs between landscape and portrait.
     */
    private float mRoundRectRadius;
    private View mProgressView;
    private CommonWebLayout mWebView;

    public OfficialWebPopup(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    private void init() {
        initView();
        // Style 0 turns off the window's own animation, so the translate animations on the content
        // view are the only motion.
        setAnimationStyle(0);
        // A transparent background, with focus and outside touch enabled, lets a tap outside the
        // panel close it through the overridden, animated dismiss.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs only when realDismiss actually closes the window, not when the exit
                // animation starts, so the page stays loaded while it slides out.
                if (mWebView != null) {
                    mWebView.release();
                }
            }
        });
    }

    private void initView() {
        mRoundRectRadius = mContext.getResources().getDimensionPixelOffset(R.dimen.sdk_ds26);
        mRoundRectContentLayout = new RoundRectRelativeLayout(mContext);
        // The web layout is added before the progress view, so the indicator, as the later child,
        // draws on top of the page.
        initWebView(mRoundRectContentLayout);
        initProgressBar(mRoundRectContentLayout);
        setContentView(mRoundRectContentLayout);
    }

    private void initWebView(ViewGroup parent) {
        mWebView = new CommonWebLayout(mContext);
        mWebView.setBackgroundColor(mContext.getResources().getColor(R.color.sdk_black_alpha85));
        mWebView.setCallback(new CommonWebCallbackAdapter() {
            @Override
            public void onProgressChanged(int progress) {
                super.onProgressChanged(progress);
                // Only a value of exactly 100 hides the indicator here; page finish and load
                // errors also hide it, and each page start shows it again.
                if (progress == 100 && mProgressView != null) {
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
            public void onPageFinished(String url) {
                super.onPageFinished(url);
                if (mProgressView != null) {
                    mProgressView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(String errorUrl, int errorCode, String description) {
                super.onReceivedError(errorUrl, errorCode, description);
                if (mProgressView != null) {
                    mProgressView.setVisibility(View.GONE);
                }
            }
        });

        parent.addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void initProgressBar(ViewGroup parent) {
        // Inflated without a parent, so the explicit RelativeLayout parameters below decide its
        // size and centring; it stays hidden until a page load starts.
        mProgressView = LayoutInflater.from(mContext).inflate(R.layout.live_web_pop_progress, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        parent.addView(mProgressView, layoutParams);
        mProgressView.setVisibility(View.GONE);
    }

    private int getLandscapeWidth() {
        // Width follows 375:470 of the real screen height. For example, 1080 px high gives 1080 *
        // 375 / 470 = 861 px after integer division.
        int height = getLandscapeHeight() * 375 / 470;
        return height;
    }

    private int getLandscapeHeight() {
        /**
         * 取屏幕真实高度
         */
        return ScreenHelper.getRealScreenHeight(mContext);
    }

    private int getPortraitWidth() {
        return ScreenHelper.getRealScreenWidth(mContext);
    }

    private int getPortraitHeight() {
        // Height follows 470:375 of the screen width. For example, 1080 px wide gives 1080 * 470 /
        // 375 = 1353 px; multiplying first keeps the fraction instead of truncating the ratio to
        // 1.
        int height = getPortraitWidth() * 470 / 375;
        return height;
    }

    /**
     * Closes the window at once through PopupWindow, skipping the exit animation; the exit
     * animation listener calls this when the slide-out ends.
     */
    public void realDismiss() {
        super.dismiss();
    }

    @Override
    public void dismiss() {
        // Falls back to an immediate close when no exit animation could start, so the popup still
        // goes away without content or a known edge.
        if (!startExitAnim()) {
            realDismiss();
        }
    }

    /**
     * Returns true only after starting an animation that dismisses on its own end. Offsets are
     * fractions of the content view's own size: for BOTTOM, Y moves from 0 to 1, sliding the panel
     * down off screen, and for RIGHT, X does the same to the right, over 250 ms at constant speed.
     */
    private boolean startExitAnim() {
        if (getContentView() == null) {
            return false;
        }
        TranslateAnimation exitAnim = null;
        switch (mRealGravity) {
            case Gravity.BOTTOM:
                exitAnim = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.f,
                        Animation.RELATIVE_TO_SELF, 0.f,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 1
                );
                break;
            case Gravity.RIGHT:
                exitAnim = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.f,
                        Animation.RELATIVE_TO_SELF, 1.f,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0
                );
                break;
        }
        if (exitAnim != null) {
            exitAnim.setDuration(250);
            exitAnim.setInterpolator(new LinearInterpolator());
            exitAnim.setAnimationListener(new Animation.AnimationListener() {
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
            getContentView().startAnimation(exitAnim);
            return true;
        }
        return false;
    }

    /**
     * Mirror of the exit animation: the panel starts one full own width or height beyond its
     * docked edge and slides back to offset 0.
     */
    private void startEnterAnim() {
        if (getContentView() == null) {
            return;
        }
        TranslateAnimation enterAnim = null;
        switch (mRealGravity) {
            case Gravity.BOTTOM:
                enterAnim = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.f,
                        Animation.RELATIVE_TO_SELF, 0.f,
                        Animation.RELATIVE_TO_SELF, 1,
                        Animation.RELATIVE_TO_SELF, 0
                );
                break;
            case Gravity.RIGHT:
                enterAnim = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 1.f,
                        Animation.RELATIVE_TO_SELF, 0.f,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0
                );
                break;
        }
        if (enterAnim != null) {
            enterAnim.setDuration(250);
            enterAnim.setInterpolator(new LinearInterpolator());
            getContentView().startAnimation(enterAnim);
        }
    }

    @Override
    public void finishHost(int requestId) {
        // HostCallback close request; the request id is ignored and the usual animated dismiss
        // runs.
        dismiss();
    }

    /**
     * Does nothing unless the context is an Activity that is not finishing and has a content view
     * to anchor to.
     */
    public void show(String url) {
        if (!(mContext instanceof Activity)) {
            return;
        }

        if (((Activity) mContext).isFinishing()) {
            return;
        }

        int width;
        int height;
        View parentView = ((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content);
        if (parentView == null) {
            return;
        }

        // Landscape docks right at full screen height; any other orientation value docks to the
        // bottom at full screen width.
        int orientation = UtilHelper.getRealScreenOrientation(mContext);
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                mRealGravity = Gravity.RIGHT;
                width = getLandscapeWidth();
                height = getLandscapeHeight();
                mRoundRectContentLayout.setCornerRadius(mRoundRectRadius, 0, 0, mRoundRectRadius);
                break;
            default:
                mRealGravity = Gravity.BOTTOM;
                width = getPortraitWidth();
                height = getPortraitHeight();
                mRoundRectContentLayout.setCornerRadius(mRoundRectRadius, mRoundRectRadius, 0, 0);
                break;
        }
        setWidth(width);
        setHeight(height);
        // Bottom-right gravity with zero offsets pins the popup to the window's bottom-right
        // corner, so both the right-docked and the full-width panel sit flush against their edge.
        showAtLocation(parentView, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        if (UtilHelper.getRealScreenOrientation(mContext) == Configuration.ORIENTATION_LANDSCAPE) {
            // Immersive flags are set on the popup's content view after it is attached, only in
            // landscape.
            fullScreenImmersive(mRoundRectContentLayout);
        }
        // The enter slide starts before the page load; the progress indicator appears once the web
        // layout reports the page start.
        startEnterAnim();
        mWebView.loadUrl(url);
    }

    private void fullScreenImmersive(View view) {
        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists from API 19 (KitKat), so older devices skip the
        // flags entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            view.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Resizes an already shown popup using the same sizes, edge and corners as show. Only PORTRAIT
     * and LANDSCAPE are handled; any other value leaves width and height at 0 before update. Only
     * the size changes, so the position stays and no enter animation replays.
     */
    public void onScreenOrientationChanged(int newOrientation) {
        View parentView = ((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content);
        if (parentView == null) {
            return;
        }
        int width = 0;
        int height = 0;
        switch (newOrientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                mRealGravity = Gravity.BOTTOM;
                width = getPortraitWidth();
                height = getPortraitHeight();
                mRoundRectContentLayout.setCornerRadius(mRoundRectRadius, mRoundRectRadius, 0, 0);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                mRealGravity = Gravity.RIGHT;
                width = getLandscapeWidth();
                height = getLandscapeHeight();
                mRoundRectContentLayout.setCornerRadius(mRoundRectRadius, 0, 0, mRoundRectRadius);
                break;
        }
        // 按新方向重新设置弹窗宽高
        update(width, height);
        if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreenImmersive(mRoundRectContentLayout);
        }
    }

    /**
     * Gives callers the web layout directly; it is released each time the popup finishes
     * dismissing.
     */
    public CommonWebLayout getWebView() {
        return mWebView;
    }
}
