/*
 * Shows a web page in a popup whose content is a rounded-corner layout holding a web layout and a
 * centered progress view. The constructor builds that view tree and the popup behaviour once;
 * show() then sets background and size, anchors the popup and loads the URL. When the orientation
 * value is 2 the panel is square, sized from the real screen height, with immersive flags applied;
 * any other value gives a full-width panel 65% of screen height. Web callbacks toggle the progress
 * view, and dismissal releases the web layout.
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
    private float mRoundRectRadius;
    private CommonWebLayout mWebView;

    /**
     * Lets the hosted page close the popup; the int argument is ignored.
     */
    @Override
    public void finishHost(int i) {
        dismiss();
    }

    /**
     * No null check is needed here because init() in the constructor always creates mWebView, so
     * this is valid right after construction.
     */
    public SchemeCallback getWebSchemeCallback() {
        return this.mWebView.getSchemeCallback();
    }

    public void addJavascriptInterface(AbstractJsInterface abstractJsInterface, String str) {
        if (this.mWebView != null) {
            this.mWebView.addJavascriptInterface(abstractJsInterface, str);
        }
    }

    public LivePopup(Activity activity) {
        super(activity);
        this.mActivity = activity;
        init();
    }

    /**
     * Returns early if the activity is gone or finishing, or if the decor view lacks the anchor
     * view with this id. Size and animation are set with z=false before showAtLocation, and the
     * URL is loaded last.
     */
    public void show(int i, int i2, String str) {
        if (this.mActivity == null || this.mActivity.isFinishing()) {
            return;
        }
        View findViewById = this.mActivity.getWindow().getDecorView().findViewById(16908290);
        if (findViewById == null) {
            return;
        }
        ShowUtil.windowCount++;
        this.mWebView.setBackgroundColor(i2);
        updateShowParams(i, false);
        showAtLocation(findViewById, 85, 0, 0);
        this.mWebView.loadUrl(str);
    }

    /**
     * Picks corner radii, animation style and size from i. Pass z=true while the popup is showing,
     * so update() resizes it in place; z=false only stores the size for the next show.
     */
    public void updateShowParams(int i, boolean z) {
        if (i == 2) {
            this.mRoundRectContentLayout.setCornerRadius(this.mRoundRectRadius, 0.0f, 0.0f, this.mRoundRectRadius);
            setAnimationStyle(R.style.sdk_goods_list_right_left);
            fullScreenImmersive();
        } else {
            this.mRoundRectContentLayout.setCornerRadius(this.mRoundRectRadius, this.mRoundRectRadius, 0.0f, 0.0f);
            setAnimationStyle(R.style.sdk_goods_list_up_to_top);
        }
        int[] size = getSize(i);
        if (z) {
            update(size[0], size[1]);
        } else {
            setWidth(size[0]);
            setHeight(size[1]);
        }
    }

    public void resume(int i) {
        if (i == 2) {
            fullScreenImmersive();
        }
        if (this.mWebView != null) {
            this.mWebView.onResume();
        }
    }

    public void pause() {
        if (this.mWebView != null) {
            this.mWebView.onPause();
        }
    }

    /**
     * Dismissal releases the web layout, which is why the controller builds a new LivePopup for
     * each display instead of reusing one.
     */
    private void init() {
        initView();
        setAnimationStyle(0);
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (LivePopup.this.mWebView != null) {
                    LivePopup.this.mWebView.release();
                }
            }
        });
    }

    /**
     * The radius is read before any updateShowParams call needs it. The progress view is added
     * after the web layout, so it draws above it.
     */
    private void initView() {
        this.mRoundRectRadius = this.mActivity.getResources().getDimensionPixelOffset(R.dimen.sdk_ds26);
        this.mRoundRectContentLayout = new RoundRectRelativeLayout(this.mActivity);
        initWebView(this.mRoundRectContentLayout);
        initProgressBar(this.mRoundRectContentLayout);
        setContentView(this.mRoundRectContentLayout);
    }

    private void initWebView(ViewGroup viewGroup) {
        this.mWebView = new CommonWebLayout(this.mActivity);
        this.mWebView.setBackgroundColor(0);
        this.mWebView.setCallback(new CommonWebCallbackAdapter() {
            @Override
            public void onPageStarted(String str) {
                super.onPageStarted(str);
                if (LivePopup.this.mProgressView != null) {
                    LivePopup.this.mProgressView.setVisibility(0);
                }
            }

            @Override
            public void onProgressChanged(int i) {
                super.onProgressChanged(i);
                // Reaching 100 sets the same visibility as onPageFinished and onReceivedError, so
                // any of the three ends the loading state begun in onPageStarted.
                if (i == 100 && LivePopup.this.mProgressView != null) {
                    LivePopup.this.mProgressView.setVisibility(8);
                }
            }

            @Override
            public void onPageFinished(String str) {
                super.onPageFinished(str);
                if (LivePopup.this.mProgressView != null) {
                    LivePopup.this.mProgressView.setVisibility(8);
                }
            }

            @Override
            public void onReceivedError(String str, int i, String str2) {
                super.onReceivedError(str, i, str2);
                if (LivePopup.this.mProgressView != null) {
                    LivePopup.this.mProgressView.setVisibility(8);
                }
            }
        });
        viewGroup.addView(this.mWebView, new ViewGroup.LayoutParams(-1, -1));
    }

    private void initProgressBar(ViewGroup viewGroup) {
        this.mProgressView = LayoutInflater.from(this.mActivity).inflate(R.layout.live_web_pop_progress, (ViewGroup) null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(13);
        viewGroup.addView(this.mProgressView, layoutParams);
        // Starts in the same visibility state that the load-end callbacks set, until onPageStarted
        // changes it.
        this.mProgressView.setVisibility(8);
    }

    /**
     * Returns {width, height} from the real screen size. Example: on a 1080×2400 screen with i !=
     * 2 this gives {1080, 1560}; with i == 2 and a real height of 1080 it gives {1080, 1080}.
     */
    private int[] getSize(int i) {
        int[] iArr = new int[2];
        if (i == 2) {
            iArr[0] = ScreenHelper.getRealScreenHeight(this.mActivity);
            iArr[1] = ScreenHelper.getRealScreenHeight(this.mActivity);
        } else {
            iArr[0] = ScreenHelper.getRealScreenWidth(this.mActivity);
            iArr[1] = (int) (ScreenHelper.getRealScreenHeight(this.mActivity) * 0.65f);
        }
        return iArr;
    }

    /**
     * Skipped when no content view is set or below API 19; otherwise it applies a fixed system UI
     * visibility flag set to the content view.
     */
    private void fullScreenImmersive() {
        if (getContentView() == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 19) {
            getContentView().setSystemUiVisibility(5380);
        }
    }
}
