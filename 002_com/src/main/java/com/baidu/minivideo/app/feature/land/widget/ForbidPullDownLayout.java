/*
 * Lets a parent block downward vertical drags from reaching its children while
 * setCanForbidPullDown is on. Each move is measured from the last down point; mostly horizontal
 * moves always pass through. A downward move with the flag set returns true without dispatching,
 * so children never see it. For example, dx 10 and dy 30 is blocked, while dx 40 and dy 30 passes.
 */
package com.baidu.minivideo.app.feature.land.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ForbidPullDownLayout extends FrameLayout {

    private int startX;
    private int startY;
    private boolean canForbidPullDown = false;

    public ForbidPullDownLayout(@NonNull Context context) {
        super(context);
    }

    public ForbidPullDownLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) ev.getX();
                startY = (int) ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                int endX = (int) (ev.getX() - startX);
                int endY = (int) (ev.getY() - startY);
                if (Math.abs(endX) > Math.abs(endY)) {
                    return super.dispatchTouchEvent(ev);
                }

                if (endY > 0 && canForbidPullDown) {
                    return true;
                }
                break;
                default:
                    break;

        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Off by default; when off, every event is dispatched normally.
     */
    public void setCanForbidPullDown(boolean canForbidPullDown) {
        this.canForbidPullDown = canForbidPullDown;
    }
}
