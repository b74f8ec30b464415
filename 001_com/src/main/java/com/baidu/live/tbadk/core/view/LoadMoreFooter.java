/*
 * Builds a centered TextView footer with createView, then switches its text between loading and
 * no-more while keeping a flag of whether a load is shown. Colors set before createView are
 * remembered and applied there; colors set afterwards go straight to the view.
 */
package com.baidu.live.tbadk.core.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.live.adp.widget.listview.BdIListPage;
import com.baidu.live.sdk.R;

/**
 * The footer below a paged list: "loading" while the next page loads, "no more" at the end.
 */
public class LoadMoreFooter extends BdIListPage {
    private final Context mContext;
    private TextView mView;
    private int mBackgroundColor;
    /**
     * Grey by default. mBackgroundColor starts at 0, which is fully transparent.
     */
    private int mTextColor = 0xFF999999;
    private boolean mLoading;

    public LoadMoreFooter(Context context) {
        mContext = context;
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
        if (mView != null) {
            mView.setBackgroundColor(color);
        }
    }

    public void setTextColor(int color) {
        mTextColor = color;
        if (mView != null) {
            mView.setTextColor(color);
        }
    }

    public View createView() {
        mView = new TextView(mContext);
        mView.setGravity(Gravity.CENTER);
        int padding = mContext.getResources().getDimensionPixelSize(R.dimen.sdk_ds24);
        mView.setPadding(0, padding, 0, padding);
        mView.setBackgroundColor(mBackgroundColor);
        mView.setTextColor(mTextColor);
        return mView;
    }

    @Override
    public View getView() {
        return mView;
    }

    public boolean isLoading() {
        return mLoading;
    }

    /**
     * createView must have run first, since mView is only assigned there; the same holds for
     * showNoMoreData.
     */
    public void showLoadView() {
        mLoading = true;
        mView.setText(R.string.sdk_loading);
    }

    public void showNoMoreData() {
        mLoading = false;
        mView.setText(R.string.sdk_list_no_more);
    }

    /**
     * Clears the flag but leaves the current text as it is.
     */
    public void endLoadData() {
        mLoading = false;
    }
}
