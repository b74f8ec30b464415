/*
 * A single-line TextView set up to scroll its text endlessly.
 */
package com.baidu.fc.sdk.mini;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A one-line text that scrolls when it is longer than the view: it always counts as focused. */
public class MarqueeTextView extends TextView {
    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        // -1 repeats the marquee forever.
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        // A marquee scrolls only while its view counts as focused or selected; always answering
        // true keeps it scrolling without real focus.
        return true;
    }
}
