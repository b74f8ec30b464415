/*
 * A one-shot flag set by a span's click makes the next performClick swallow the tap and clear the
 * flag, so the row's listener sees only taps outside spans.
 */
package com.baidu.minivideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text with tappable spans: a tap that a span took (it calls setIsspannedClick(true)) is not
 * also taken as a tap on the text's row.
 */
public class SpannedTextview extends TextView {
    private boolean spannedClick;

    public SpannedTextview(Context context) {
        super(context);
    }

    public SpannedTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsspannedClick(boolean spannedClick) {
        this.spannedClick = spannedClick;
    }

    @Override
    public boolean performClick() {
        if (spannedClick) {
            // Cleared at once, so only the very next click is swallowed and later taps reach the
            // listener again.
            spannedClick = false;
            return true;
        }
        return super.performClick();
    }
}
