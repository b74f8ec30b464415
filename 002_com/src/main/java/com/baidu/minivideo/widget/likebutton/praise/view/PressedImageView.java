/*
 * Dims the drawn image while the view is pressed and restores full opacity on release, by
 * overriding the pressed-state dispatch.
 */
package com.baidu.minivideo.widget.likebutton.praise.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/**
 * an image view with different alpha on press
 */
@SuppressLint("AppCompatCustomView")
public class PressedImageView extends ImageView {

    /**
     * Image alpha used while pressed, on a 0–255 scale; 0x33 is 51, about 20% opaque.
     */
    private int pressedAlpha = 0x33;

    public PressedImageView(Context context) {
        super(context);
    }

    public PressedImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PressedImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPressedAlpha(float a) {
        // Converts a 0–1 fraction to 0–255 by truncation, e.g. 0.5 gives 127; values outside 0–1
        // are not clamped here.
        pressedAlpha = (int) (255 * a);
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        if (pressed) {
            setImageAlpha(pressedAlpha);
        } else {
            // Release always resets to 255, overwriting any image alpha set elsewhere.
            setImageAlpha(255);
        }
    }
}
