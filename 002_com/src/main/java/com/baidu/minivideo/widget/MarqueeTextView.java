/*
 * Adds two setters to the parent marquee view. One converts a dp width to pixels for setMaxWidth;
 * the other turns on marquee ellipsizing and sets the text.
 */
package com.baidu.minivideo.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * The scrolling one-line text (com.baidu.fc.sdk.mini.MarqueeTextView) with a width in dp and a
 * text that starts scrolling when set.
 */
public class MarqueeTextView extends com.baidu.fc.sdk.mini.MarqueeTextView {

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextViewWidth(int widthDp) {
        // Rounded rather than cut off: 101dp at density 2.75 is 277.75, so the width is 278
        // pixels.
        setMaxWidth(Math.round(widthDp * getResources().getDisplayMetrics().density));
    }

    public void setScrollText(String text) {
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setText(text);
        // A TextView marquee runs only while the view is selected or focused, so selecting it
        // starts the scroll straight away.
        setSelected(true);
    }
}
