/*
 * A plain centred text view with fixed vertical padding and the load-more string; the padding
 * values are raw pixels, not dp.
 */
package com.baidu.minivideo.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.minivideo.R;

/** The footer row of a list that loads more as it is scrolled: says that more is loading. */
public class LoadMoreView extends TextView {
    public LoadMoreView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
        setText(R.string.yinbo_load_more);
    }
}
