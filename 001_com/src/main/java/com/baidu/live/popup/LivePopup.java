/*
 * Shows a web page in a popup window whose content is a rounded-corner layout holding a web layout
 * and a centered progress view. The constructor builds the views through init, initView,
 * initWebView and initProgressBar, then sets up the window. show sizes the window for the given
 * orientation, shows it over the activity's content view and only then loads the URL. The web
 * callbacks show the progress view while a page loads. updateShowParams resizes and restyles the
 * window, both before it is shown and while it is on screen. Every dismiss releases the web
 * layout.
 */
package com.baidu.live.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.baidu.live.adp.lib.safe.ShowUtil;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.scheme.SchemeCallback;
import com.baidu.live.tbadk.util.ScreenHelper;
import com.baidu.live.view.FixedPopupWindow;
import com.baidu.live.view.RoundRectRelativeLayout;
import com.baidu.live.view.web.AbstractJsInterface;
import com.baidu.live.view.web.CommonWebCallbackAdapter;
import com.baidu.live.view.web.CommonWebLayout;
import com.baidu.live.view.web.HostCallback;

public class LivePopup extends FixedPopupWindow implements HostCallback {
    private Activity mActivity;
    private View mProgressView;
    private RoundRectRelativeLayout mRoundRectContentLayout;
    /**
     * Corner radius in pixels, read once from a dimension resource in initView and reused by every
     * updateShowParams call.
     */
    private float mRoundRectRadius;
    private CommonWebLayout mWebView;

    public LivePopup(Activity activity) {
        super(activity);
        this.mActivity = activity;
        init();
    }

    /**
     * Sets immersive system UI flags on the content view, and does nothing before a content view
     * exists or below API 19. updateShowParams and resume both call it for orientation 2, so the
     * flags are applied again after each resume.
     */
    private void fullScreenImmersive() {
        if (getContentView() == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 19) {
            // Hide navigation and status bars in sticky immersive mode
            getContentView().setSystemUiVisibility(5380);
        }
    }

    /**
     * Returns {width, height}. For orientation 2 both entries are the real screen height. For any
     * other value the width is the real screen width and the height is 65% of the real height,
     * truncated: a height of 1920 gives 1248.
     */
    private int[] getSize(int orientation) {
        int[] size = new int[2];
        if (orientation == 2) {
            size[0] = ScreenHelper.getRealScreenHeight(this.mActivity);
            size[1] = ScreenHelper.getRealScreenHeight(this.mActivity);
        } else {
            size[0] = ScreenHelper.getRealScreenWidth(this.mActivity);
            size[1] = (int) (ScreenHelper.getRealScreenHeight(this.mActivity) * 0.65f);
        }
        return size;
    }

    private void init() {
        initView();
        // Animation style 0 means no animation until updateShowParams picks a style per
        // orientation.
        setAnimationStyle(0);
        // A transparent background drawable lets the rounded content layout give the window its
        // visible shape.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
        // Any dismiss, whether from an outside touch, finishHost or the controller, releases the
        // web layout through this listener.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (LivePopup.this.mWebView != null) {
                    LivePopup.this.mWebView.release();
                }
            }
        });
    }

    private void initProgressBar(ViewGroup viewGroup) {
        // Inflated with no parent, so the layout params built below decide its size and placement.
        // It stays hidden until a page starts loading.
        this.mProgressView = LayoutInflater.from(this.mActivity).inflate(R.layout.live_web_pop_progress, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(13);
        viewGroup.addView(this.mProgressView, layoutParams);
        this.mProgressView.setVisibility(View.GONE);
    }

    private void initView() {
        this.mRoundRectRadius = this.mActivity.getResources().getDimensionPixelOffset(R.dimen.sdk_ds26);
        this.mRoundRectContentLayout = new RoundRectRelativeLayout(this.mActivity);
        // The web layout is added before the progress view, so the progress view is drawn on top
        // of it.
        initWebView(this.mRoundRectContentLayout);
        initProgressBar(this.mRoundRectContentLayout);
        setContentView(this.mRoundRectContentLayout);
    }

    private void initWebView(ViewGroup viewGroup) {
        this.mWebView = new CommonWebLayout(this.mActivity);
        // Starts transparent. show later replaces this with the color taken from the URL.
        this.mWebView.setBackgroundColor(0);
        // The progress view becomes visible on page start and is hidden on page finish, on an
        // error or when progress reaches 100, whichever comes first. Each callback checks the
        // field for null first.
        this.mWebView.setCallback(new CommonWebCallbackAdapter() {
            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);
                if (LivePopup.this.mProgressView != null) {
                    LivePopup.this.mProgressView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(String url) {
                super.onPageStarted(url);
                if (LivePopup.this.mProgressView != null) {
                    LivePopup.this.mProgressView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onProgressChanged(int newProgress) {
                super.onProgressChanged(newProgress);
                if (newProgress == 100 && LivePopup.this.mProgressView != null) {
                    LivePopup.this.mProgressView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(String description, int errorCode, String failingUrl) {
                super.onReceivedError(description, errorCode, failingUrl);
                if (LivePopup.this.mProgressView != null) {
                    LivePopup.this.mProgressView.setVisibility(View.GONE);
                }
            }
        });
        viewGroup.addView(this.mWebView, new ViewGroup.LayoutParams(-1, -1));
    }

    /**
     * The controller calls this before show, so the interfaces are in place by the time the URL is
     * loaded.
     */
    public void addJavascriptInterface(AbstractJsInterface object, String name) {
        if (this.mWebView != null) {
            this.mWebView.addJavascriptInterface(object, name);
        }
    }

    /**
     * Acts as the HostCallback handed to the JS interfaces. A finish request from the page
     * dismisses the popup whatever the error code, and that dismiss also releases the web layout.
     */
    @Override
    public void finishHost(int errorCode) {
        dismiss();
    }

    /**
     * Reads mWebView without a null check. The field is set during construction and never cleared.
     */
    public SchemeCallback getWebSchemeCallback() {
        return this.mWebView.getSchemeCallback();
    }

    public void pause() {
        if (this.mWebView != null) {
            this.mWebView.onPause();
        }
    }

    /**
     * For orientation 2 the immersive flags are set again before the web layout resumes.
     */
    public void resume(int screenOrientation) {
        if (screenOrientation == 2) {
            fullScreenImmersive();
        }
        if (this.mWebView != null) {
            this.mWebView.onResume();
        }
    }

    /**
     * Does nothing if the activity is finishing or has no content view.
     */
    public void show(int orientation, int bgColor, String url) {
        if (this.mActivity != null && !this.mActivity.isFinishing()) {
            View anchor = this.mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (anchor != null) {
                ShowUtil.windowCount++;
                this.mWebView.setBackgroundColor(bgColor);
                // Passes false because the window is not showing yet, so the size goes through
                // setWidth and setHeight rather than update.
                updateShowParams(orientation, false);
                showAtLocation(anchor, 85, 0, 0);
                // The URL is loaded only after the window is on screen. The web callbacks then
                // drive the progress view.
                this.mWebView.loadUrl(url);
            }
        }
    }

    /**
     * Picks the corner radii, the animation style and the size for the orientation. With
     * outofUpdate true it resizes a window that is already showing through update. With false it
     * only stores the width and height for the next show.
     */
    public void updateShowParams(int orientation, boolean outofUpdate) {
        if (orientation == 2) {
            // For orientation 2 the radius goes in the first and fourth arguments. For any other
            // value it goes in the first and second, with zero in the rest.
            this.mRoundRectContentLayout.setCornerRadius(this.mRoundRectRadius, 0.0f, 0.0f, this.mRoundRectRadius);
            setAnimationStyle(R.style.sdk_goods_list_right_left);
            fullScreenImmersive();
        } else {
            this.mRoundRectContentLayout.setCornerRadius(this.mRoundRectRadius, this.mRoundRectRadius, 0.0f, 0.0f);
            setAnimationStyle(R.style.sdk_goods_list_up_to_top);
        }
        int[] size = getSize(orientation);
        if (outofUpdate) {
            update(size[0], size[1]);
        } else {
            setWidth(size[0]);
            setHeight(size[1]);
        }
    }
}
