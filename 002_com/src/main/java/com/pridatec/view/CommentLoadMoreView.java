/*
 * A horizontal row built entirely in code. The constructor centres a progress spinner and a text
 * view in a full-width, wrap-content layout, and setLoading shows or hides both together.
 */
package com.pridatec.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.minivideo.R;

/**
 * The "load more" row at the end of a list: a spinner and a loading text while loading, hidden
 * otherwise.
 */
public class CommentLoadMoreView extends LinearLayout {
    /**
     * Both children are created once in the constructor; after that only their visibility changes.
     */
    private final ProgressBar mProgress;
    private final TextView mText;

    /**
     * Until setLoading is first called both children are visible, so a new row starts out in the
     * loading state.
     */
    public CommentLoadMoreView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mProgress = new ProgressBar(context);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mText = new TextView(context);
        mText.setText(R.string.comment_loading_more);
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLoading(boolean loading) {
        // GONE rather than INVISIBLE, so when not loading the row's wrapped height collapses and
        // it takes no space in the list.
        mProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        mText.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
