/*
 * Wraps whatever content an activity sets in a relative layout that also holds optional blank and
 * error views and a required loading view, all hidden at first. Subclasses choose each state view
 * through a resource id, and fall back to a view getter when the id is 0. They tune behaviour
 * through the boolean and delay hooks. Setting the content marks the page initialised (status 1);
 * onResume then calls reloadData, which by default switches to the loading state (status 2).
 * Loading can be shown at once, or posted through loadingHandler after getLoadingDelay
 * milliseconds.
 */
package com.baidu.hao123.framework.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.hao123.framework.widget.base.MRelativeLayout;

/**
 * 在这个activity中可以处理数据的加载状态：加载中-加载完成-加载出错
 *
 */
public abstract class LoadingFragmentActivity extends BaseFragmentActivity {
    protected View loadingView;
    protected View blankView;
    protected View errorView;
    protected View mContentView;

    // 状态：0表示未初始化,1表示初始化完成,2表示显示加载中,5表示发生错误
    protected int mStatus = 0;

    /**
     * Message 0 is the delayed-loading signal posted by showLoading(true); on arrival it shows the
     * loading state at once, and the status check ignores a repeat that arrives while loading is
     * already showing.
     */
    protected Handler loadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                showLoadingImmediately();
            }
        }
    };


    /**
     * 当是否需要自动加载
     *
     * @return 当前页面是否需要自动加载
     */
    protected boolean getAutoLoading() {
        return true;
    }

    /**
     * 加载的延时，默认设置为500ms
     *
     * @return 加载的延时
     */
    protected int getLoadingDelay() {
        return 500;
    }

    /**
     * 发生错误后是否重试，默认会重试
     *
     * @return 发生错误后是否重试
     */
    protected boolean getRetryOnError() {
        return true;
    }

    /**
     * 显示加载状态是否需要隐藏ContentView
     *
     * @return 显示加载状态是否需要隐藏ContentView
     */
    protected boolean isHideContentWhenLoading() {
        return true;
    }

    /**
     * 当加载出现错误的时候显示该View
     *
     * @return 加载出错时显示的View
     */
    protected int getErrorResId() {
        return 0;
    }

    /**
     * ResId为0时使用
     *
     * @return 加载出错时显示的View
     */
    protected View getErrorView() {
        return null;
    }

    /**
     * 当加载完成之后，对应的ContentView为空时显示的空
     *
     * @return 加载完成空时显示的View
     */
    protected int getBlankResId() {
        return 0;
    }

    /**
     * ResId为0时使用
     *
     * @return 加载完成空时显示的View
     */
    protected View getBlankView() {
        return null;
    }

    /**
     * @return 加载过程中加载的View
     */
    protected int getLoadingResId() {
        return 0;
    }

    /**
     * ResId为0时使用
     *
     * @return 加载过程中加载的View
     */
    protected View getLoadingView() {
        return null;
    }


    /**
     * All three overloads route the content through wrapWithStates, so mContentView and the state
     * views exist once any of them returns.
     */
    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent, so the layout file's root layout params are not applied;
        // wrapWithStates then sizes the view to match its parent.
        super.setContentView(wrapWithStates(LayoutInflater
                .from(this).inflate(layoutResID, null, false)));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(wrapWithStates(view));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(wrapWithStates(view), params);
    }

    /**
     * Children are added in the order content, blank, error, loading, so in the relative layout
     * each later view draws over the earlier ones and the loading view sits on top. Blank and
     * error views are optional and are skipped when neither source yields one; a missing loading
     * view throws IllegalStateException instead.
     */
    private View wrapWithStates(View contentView) {
        MRelativeLayout layout = new MRelativeLayout(getBaseContext());

        mContentView = contentView;
        layout.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        blankView = null;
        errorView = null;
        loadingView = null;
        int blankResId = getBlankResId();
        if (blankResId != 0) {
            blankView = LayoutInflater.from(this).inflate(blankResId, null,
                    false);
        }
        // The fields are reset first, so calling setContentView again builds each view afresh
        // from its id or getter.
        if (blankView == null) {
            blankView = getBlankView();
        }
        if (blankView != null) {
            layout.addView(blankView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            blankView.setVisibility(View.GONE);
        }

        int errorResId = getErrorResId();
        if (errorResId != 0) {
            errorView = LayoutInflater.from(this).inflate(errorResId, null,
                    false);
        }
        if (errorView == null) {
            errorView = getErrorView();
        }
        if (errorView != null) {
            layout.addView(errorView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            errorView.setVisibility(View.GONE);
        }

        int loadingResId = getLoadingResId();
        if (loadingResId != 0) {
            loadingView = LayoutInflater.from(this).inflate(loadingResId,
                    null, false);
        }
        if (loadingView == null) {
            loadingView = getLoadingView();
        }
        if (loadingView != null) {
            layout.addView(loadingView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            loadingView.setVisibility(View.GONE);
        } else {
            throw new IllegalStateException(
                    "you should override getLoadingResId or getLoadingView method");
        }
        // 初始化完成状态
        mStatus = 1;
        return layout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only from status 1, or from status 5 when retry is enabled; while the status is
        // 2, a resume does not start another load.
        if (getAutoLoading()
                && ((mStatus == 1) || (mStatus == 5 && getRetryOnError()))) {
            reloadData();
        }
    }

    /**
     * 立即显示加载中，而不采用延时加载的方案
     */
    public void showLoadingImmediately() {
        showLoading(false);
    }

    /**
     * 显示正在加载状态，状态2
     *
     * @param delay 是否需要延时
     */
    public void showLoading(boolean delay) {
        // The delayed path does not touch the views or the status; it only posts message 0. With
        // the default 500 ms, for example, the loading view appears about half a second later.
        if (delay) {
            loadingHandler.sendEmptyMessageDelayed(0, getLoadingDelay());
            return;
        }

        // 已经在加载中，就不再展示了
        if (mStatus == 2) {
            return;
        }

        // Content is hidden or left visible according to isHideContentWhenLoading, while blank and
        // error views are hidden, so only the loading view shows the state.
        if (mContentView != null) {
            mContentView
                    .setVisibility(isHideContentWhenLoading() ? View.GONE : View.VISIBLE);
        }
        if (blankView != null) {
            blankView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }

        mStatus = 2;
    }

    /**
     * 重新加载数据
     */
    public void reloadData() {
        // By default reloading does nothing but show the loading state immediately, so any data
        // fetch happens only in an override.
        showLoadingImmediately();
    }
}
