/*
 * One stateless listener is shared by every TextView that installs it. On finger-up it maps the
 * touch to a character offset and clicks the first ClickableSpan there, consuming the event.
 * Otherwise it returns false, so the view handles the touch as usual.
 */
package com.pridatec.text;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A touch listener for comment text: a tap on a link span clicks it; any other touch goes on to
 * the view's own click handling.
 */
public class TextTouchHelper {

    private static final View.OnTouchListener sListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Down and move events return false, so the view still tracks the press; only the lift
            // is checked.
            if (!(v instanceof TextView) || event.getAction() != MotionEvent.ACTION_UP) {
                return false;
            }
            TextView tv = (TextView) v;
            CharSequence text = tv.getText();
            Layout layout = tv.getLayout();
            if (!(text instanceof Spanned) || layout == null) {
                return false;
            }
            // Moves the touch into layout coordinates: for example, x 50 with 10 left padding and
            // no scroll gives 40.
            int x = (int) event.getX() - tv.getTotalPaddingLeft() + tv.getScrollX();
            int y = (int) event.getY() - tv.getTotalPaddingTop() + tv.getScrollY();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            ClickableSpan[] spans = ((Spanned) text).getSpans(offset, offset, ClickableSpan.class);
            if (spans.length > 0) {
                spans[0].onClick(tv);
                // Consuming the lift stops the view's own click, so a tap on a link does not also
                // fire the row's click.
                return true;
            }
            return false;
        }
    };

    public static View.OnTouchListener getTouchListener() {
        return sListener;
    }
}
