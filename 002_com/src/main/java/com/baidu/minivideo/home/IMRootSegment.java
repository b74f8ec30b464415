package com.baidu.minivideo.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.libsegment.ChainSegment;
import com.baidu.libsegment.ToggleSegment;
import com.baidu.minivideo.app.config.UiConstants;

/**
 * Root container for the news tab. It works the same way as FollowRootSegment but has its own tag.
 */
public class IMRootSegment extends ToggleSegment {
    ViewGroup mParentView;
    FrameLayout mRootView;

    public IMRootSegment(Context context, ViewGroup parentView) {
        super(context);
        mParentView = parentView;
        setTag("BdIMRootSegment");
    }

    @Override
    protected void onCreate(Context context) {
        super.onCreate(context);
    }

    @Override
    protected View createView(Context context) {
        mRootView = new FrameLayout(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Leaves room for the bottom bar so the tab content never sits under it.
        lp.bottomMargin = UiConstants.bottomBarHeight;
        // Starts invisible so nothing shows until show() is called.
        mRootView.setVisibility(View.INVISIBLE);
        // The container attaches itself to the parent here, so createView must run only once per
        // parent, or a second frame is stacked.
        mParentView.addView(mRootView, lp);
        return mRootView;
    }

    @Override
    protected void bindView(View view, ChainSegment chainSegment) {
        // bindView does nothing if createView has not run yet.
        if (mRootView != null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mRootView.addView(view, lp);
        }
    }

    @Override
    public void hide() {
        super.hide();
        if (mRootView != null) {
            // GONE, not INVISIBLE, so a hidden tab takes no layout space.
            mRootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        super.show();
        if (mRootView != null) {
            mRootView.setVisibility(View.VISIBLE);
        }
    }

}
