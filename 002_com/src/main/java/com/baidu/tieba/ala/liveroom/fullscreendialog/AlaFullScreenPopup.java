/*
 * Shows a web page in a popup as wide as the screen and as tall as its parent, anchored to the
 * bottom of the activity's content view, sliding it up on show and down on dismiss. The content is
 * a rounded-corner layout holding the web layout and a centered progress view, which the web
 * callbacks show on page start and hide on completion, finish or error. Show and dismiss dispatch
 * message 2913224 carrying true or false, so listeners learn the popup's shown state.
 * buildJsInterface registers script interfaces for the given user and live room with this popup as
 * host callback, letting a page close it through finishHost. The web layout is released once the
 * window really closes.
 */
package com.baidu.tieba.ala.liveroom.fullscreendialog;

import android.app.Activity;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.ala.AlaLastLiveroomInfo;
import com.baidu.live.tbadk.util.ScreenHelper;
import com.baidu.live.view.FixedPopupWindow;
import com.baidu.live.view.RoundRectRelativeLayout;
import com.baidu.live.view.web.AbstractJsInterface;
import com.baidu.live.view.web.CommonWebCallbackAdapter;
import com.baidu.live.view.web.CommonWebLayout;
import com.baidu.live.view.web.HostCallback;
import com.baidu.live.view.web.JsInterfaceBuilder;

import java.util.List;

public class AlaFullScreenPopup extends FixedPopupWindow implements HostCallback {

    private RoundRectRelativeLayout mRoundRectContentLayout;
    private CommonWebLayout mWebView;
    private View mProgressView;
    private float mRoundRectRadius;
    private boolean dismissAnimDisplay;
    private Activity mActivity;

    public AlaFullScreenPopup(Activity activity) {
        super(activity);
        mActivity = activity;

        // With clipping off, the window may extend past the screen bounds instead of being
        // squeezed inside them.
        setClippingEnabled(false);

        init();
    }

    @Override
    public void dismiss() {
        // The hidden-state message goes out immediately, before the exit animation ends; without a
        // content view the window closes at once.
        notifyOtherFullDialog(false);
        if (!startExitAnim()) {
            realDismiss();
        }
    }

    public void buildJsInterface(long userId, String userName, long liveId, AlaLastLiveroomInfo lastLiveroomInfo, boolean isHost) {
        JsInterfaceBuilder jsInterfaceBuilder = new JsInterfaceBuilder();
        List<AbstractJsInterface> list = jsInterfaceBuilder.setContext(mActivity)
                .setHostCallback(this)
                .setSchemeCallback(mWebView.getSchemeCallback())
                .setUserId(userId)
                .setUserName(userName)
                .setHost(isHost)
                .setLiveId(liveId)
                .setLastLiveInfo(lastLiveroomInfo)
                .build();

        // Each built interface is registered with the web layout under the name it reports.
        for (AbstractJsInterface jsInterface : list) {
            mWebView.addJavascriptInterface(jsInterface, jsInterface.getName());
        }
    }

    public void show(String url) {
        // Returns silently when the activity is finishing or destroyed or has no content view, so
        // nothing is dispatched and the URL is not loaded.
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        View rootView = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (rootView == null) {
            // activity未初始化完成
            return;
        }

        // Width is the current screen width in pixels; showAtLocation with BOTTOM gravity and zero
        // offsets pins the popup to the bottom edge of the window holding rootView.
        setWidth(ScreenHelper.getScreenWidth(mActivity));
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        // The system UI flags are applied again after showing; entureRootView already set the same
        // value when the layout was built.
        fullScreenImmersive(mRoundRectContentLayout);
        startEnterAnim();
        mWebView.loadUrl(url);
        notifyOtherFullDialog(true);
    }

    private void notifyOtherFullDialog(boolean isShow) {
        CustomResponsedMessage<Boolean> responsedMessage = new CustomResponsedMessage<Boolean>(2913224, isShow);
        MessageManager.getInstance().dispatchResponsedMessage(responsedMessage);
    }

    public void onScreenOrientationChanged(int screenOrientation) {
        if (mActivity == null || mActivity.isFinishing() || mRoundRectContentLayout == null) {
            return;
        }

        View rootView = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (rootView == null) {
            // activity未初始化完成
            return;
        }

        // Refreshes the window to the screen width measured now, with height still matching the
        // parent.
        update(ScreenHelper.getScreenWidth(mActivity), ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Forwards the host's resume to the web layout; onPause does the same for pause.
     */
    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    /**
     * Bypasses this class's dismiss override: called from onAnimationEnd, that override would find
     * dismissAnimDisplay still true and return without ever closing.
     */
    private void realDismiss() {
        super.dismiss();
    }

    private void init() {
        initView();
        // Style 0 turns off window animations, so only the content view's translate animations
        // play.
        setAnimationStyle(0);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        // A non-null background together with outside-touchable lets a tap outside the content
        // dismiss the popup; focusable lets it receive key events such as back.
        setOutsideTouchable(true);
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mWebView != null) {
                    mWebView.release();
                }
            }
        });
    }

    private void initView() {
        // The order matters: the root layout must exist before the web and progress views are
        // added to it, and the progress view is added last so it draws above the web view.
        entureRootView();
        initWebView();
        initProgressBar();
        setContentView(mRoundRectContentLayout);
    }

    private void entureRootView() {
        if (mRoundRectContentLayout == null) {
            // The radius is sdk_ds10 converted to pixels; the layout is built only once and later
            // calls keep the existing one.
            mRoundRectRadius = mActivity.getResources().getDimensionPixelOffset(R.dimen.sdk_ds10);
            mRoundRectContentLayout = new RoundRectRelativeLayout(mActivity);
            mRoundRectContentLayout.setCornerRadius(mRoundRectRadius);
            if (Build.VERSION.SDK_INT >= 19) {
                mRoundRectContentLayout.setSystemUiVisibility(5380);
            }
        }
    }

    private void initWebView() {
        mWebView = new CommonWebLayout(mActivity);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setCallback(new CommonWebCallbackAdapter() {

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
                // Reaching 100 hides the progress view even if onPageFinished arrives later or not
                // at all.
                if (newProgress == 100) {
                    if (mProgressView != null) {
                        mProgressView.setVisibility(View.GONE);
                    }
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
            public void onReceivedError(String failingUrl, int errorCode, String description) {
                super.onReceivedError(failingUrl, errorCode, description);
                if (mProgressView != null) {
                    mProgressView.setVisibility(View.GONE);
                }
            }
        });
        mRoundRectContentLayout.addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void initProgressBar() {
        // When the activity is already gone, mProgressView stays null and every callback's null
        // check skips it.
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        mProgressView = LayoutInflater.from(mActivity).inflate(R.layout.live_web_pop_progress, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mRoundRectContentLayout.addView(mProgressView, params);
        mProgressView.setVisibility(View.GONE);
    }

    private void startEnterAnim() {
        if (getContentView() == null) {
            return;
        }
        // Slides the content from one of its own heights below its resting place (Y fraction 1.0)
        // up to 0 over 250 ms at constant speed.
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        ta.setDuration(250);
        ta.setInterpolator(new LinearInterpolator());
        getContentView().startAnimation(ta);
    }

    private boolean startExitAnim() {
        if (getContentView() == null) {
            return false;
        }

        // A second dismiss while the exit animation runs is absorbed here, returning true without
        // starting another animation.
        if (dismissAnimDisplay) {
            return true;
        }

        // Mirrors the enter animation: from rest down by one own height over 250 ms.
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
        ta.setDuration(250);
        ta.setInterpolator(new LinearInterpolator());
        ta.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                realDismiss();
                // Resetting the flag after the window closes lets the next show and dismiss cycle
                // animate again.
                dismissAnimDisplay = false;
            }
        });

        getContentView().startAnimation(ta);
        // Set after starting the animation so repeated dismiss calls return early until
        // onAnimationEnd runs.
        dismissAnimDisplay = true;

        return true;
    }

    public void release() {
        if (mWebView != null) {
            mWebView.release();
        }
    }

    @Override
    public void finishHost(int code) {
        // dismiss only starts the exit animation, so the popup stays on screen for about 250 ms
        // after this returns.
        dismiss();
        if (mWebView != null) {
            mWebView.release();
        }
    }

    private void fullScreenImmersive(View view) {
        if (Build.VERSION.SDK_INT >= 19) {
            // Same API 19 check and flag value as in entureRootView, here applied to the view
            // passed in.
            view.setSystemUiVisibility(5380);
        }
    }
}
