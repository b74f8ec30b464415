/*
 * Callbacks DragTextView makes over one touch: onDown first, then isAllowDrag and onMove while the
 * finger moves, onLongPress if it rests, and onClick or onDragEnd at the end.
 */
package com.baidu.tieba.ala.alaar.sticker.view;

import android.view.View;

/** What a sticker on the picture reports while it is touched (DragTextView). */
public interface OnDragViewEventListener {
    void onClick(View v);

    void onLongPress();

    /** The finger left the sticker after dragging it to (left, top, right, bottom). */
    void onDragEnd(View v, int left, int top, int right, int bottom);

    void onDown();

    /** Whether the sticker may be dragged now. */
    boolean isAllowDrag();

    /**
     * The sticker's clamped box in its parent's margin coordinates after each drag step.
     */
    void onMove(int left, int top, int right, int bottom);
}
