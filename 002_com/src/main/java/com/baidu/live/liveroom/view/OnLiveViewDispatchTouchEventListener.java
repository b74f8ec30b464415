package com.baidu.live.liveroom.view;

import android.view.MotionEvent;

/**
 * Sees each touch the live view dispatches, before its children do.
 */
public interface OnLiveViewDispatchTouchEventListener {
    /** Whether the room's pager may not slide to the next room now. */
    boolean isBlockSlide();

    /** Whether the touch is taken (then no child sees it). */
    boolean dispatchTouchEvent(MotionEvent event);
}
