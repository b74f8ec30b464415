/*
 * Frame layout that inflates view_playtime_container into itself from every constructor, so its
 * children come from that layout rather than from code. The attach, detach and visibility
 * overrides only call through to FrameLayout and add no behavior of their own.
 */
package com.baidu.minivideo.widget.op;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.minivideo.R;

public class PlaytimeContainer extends FrameLayout {

    public PlaytimeContainer(@NonNull Context context) {
        super(context);
        initialize(context);
    }

    public PlaytimeContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public PlaytimeContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        // Passing this as the root attaches the inflated views directly as children of this
        // container.
        LayoutInflater.from(context).inflate(R.layout.view_playtime_container, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
