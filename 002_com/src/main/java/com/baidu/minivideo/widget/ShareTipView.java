/*
 * Hiding runs through one Runnable posted on the view's own queue, so a new timeout replaces the
 * old one and hides only this view.
 */
package com.baidu.minivideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The bubble over the share button: its text, and it goes away by itself after the given seconds.
 */
public class ShareTipView extends TextView {
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public ShareTipView(Context context) {
        this(context, null);
    }

    public ShareTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Seconds until the bubble hides; 0 or less keeps it. */
    public void setCancleTime(int seconds) {
        // Cancels any pending hide first, so a second call restarts the countdown rather than
        // adding another.
        removeCallbacks(hide);
        if (seconds > 0) {
            // The multiplication is done as a long, so large second counts do not overflow int; 3
            // gives 3000 ms.
            postDelayed(hide, seconds * 1000L);
        }
    }
}
