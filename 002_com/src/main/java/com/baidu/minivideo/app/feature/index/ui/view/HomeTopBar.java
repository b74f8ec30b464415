/*
 * A frame container that inflates the index top bar layout into itself. It can be switched so that
 * it takes every touch before its children do.
 */
package com.baidu.minivideo.app.feature.index.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.minivideo.R;

public class HomeTopBar extends FrameLayout {

    private boolean interceptTouch = false;

    public HomeTopBar(@NonNull Context context) {
        super(context);
        init(context);
    }

    public HomeTopBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeTopBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * While true, onInterceptTouchEvent claims every gesture, so child views stop receiving
     * touches until it is set back to false.
     */
    public void setInterceptTouchEvent(boolean intercept) {
        interceptTouch = intercept;
    }

    private void init(Context context) {
        inflate(context, R.layout.view_index_top_container, this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true routes the rest of the gesture to this view's own onTouchEvent and sends
        // a cancel to the child that was handling it.
        if (interceptTouch) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
