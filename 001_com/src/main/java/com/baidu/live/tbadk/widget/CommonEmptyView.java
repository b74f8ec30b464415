/*
 * Builds its picture, title and refresh text in code, stacked vertically and centered. It is
 * configured by calling setup for the image and colors, setTitle, and optionally setRefreshButton.
 * reset returns it to a bare state, so one instance can be reused for a different case.
 */
package com.baidu.live.tbadk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.live.sdk.R;

/**
 * What a page shows instead of its content: a picture of the kind of emptiness (no data, server
 * error, no network), a title and, where set, a refresh button.
 */
public class CommonEmptyView extends LinearLayout {
    public enum ImgType {
        NO_DATA, SERVER_ERROR, NO_NET
    }

    public enum StyleType {
        LIGHT, DARK
    }

    /**
     * Created once in the constructor and kept; only their content and visibility change.
     */
    private final ImageView mImage;
    private final TextView mTitle;
    private final TextView mRefresh;

    public CommonEmptyView(Context context) {
        this(context, null);
    }

    public CommonEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mImage = new ImageView(context);
        mTitle = new TextView(context);
        mRefresh = new TextView(context);
        addView(mImage);
        addView(mTitle);
        addView(mRefresh);
        // Called here so a fresh view starts with no title and a hidden refresh button.
        reset();
    }

    public void reset() {
        mTitle.setText(null);
        // The old listener is dropped too, so a reused view does not call the handler set for an
        // earlier case.
        mRefresh.setOnClickListener(null);
        mRefresh.setVisibility(View.GONE);
    }

    public void setTitle(int resId) {
        mTitle.setText(resId);
    }

    public void setRefreshButton(int textResId, View.OnClickListener listener) {
        mRefresh.setText(textResId);
        mRefresh.setOnClickListener(listener);
        mRefresh.setVisibility(View.VISIBLE);
    }

    /** Puts the view over the whole of parent (where the content it stands for was). */
    public void addToParent(ViewGroup parent) {
        // The parent must not already hold this view, since adding a view that has a parent
        // throws. Whether it covers the content depends on the parent's layout; a FrameLayout, for
        // example, draws it on top as its last child.
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setup(ImgType imgType, StyleType styleType) {
        // Any value other than NO_DATA or NO_NET, null included, shows the server-error picture.
        mImage.setImageResource(imgType == ImgType.NO_DATA ? R.drawable.sdk_empty_no_data
                : imgType == ImgType.NO_NET ? R.drawable.sdk_empty_no_net : R.drawable.sdk_empty_server_error);
        // Only LIGHT gives the light colors; DARK and null both give the dark ones.
        boolean light = styleType == StyleType.LIGHT;
        setBackgroundColor(light ? 0xFFFFFFFF : 0xFF1E1E1E);
        mTitle.setTextColor(light ? 0xFF666666 : 0xFFCCCCCC);
        mRefresh.setTextColor(light ? 0xFF3D7BFF : 0xFF8AB4FF);
    }
}
