/*
 * An AdBaseView variant that shows nothing: it inflates no content view and sets up no child
 * views.
 */
package com.baidu.fc.sdk.business;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.fc.sdk.AdBaseView;

/**
 * 什么都不显示
 */
class AdHiddenView extends AdBaseView {
    public AdHiddenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdHiddenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(Context context) {
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return null;
    }
}
