/*
 * Draws the image normally, then in night mode paints a translucent black layer over the whole
 * canvas.
 */
package com.baidu.sumeru.implugin.ui.material.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.sumeru.implugin.ui.theme.ThemeManager;

/**
 * An image view that is dimmed while the plug-in shows its night theme.
 */
public class DarkImageView extends ImageView {

    /**
     * Black at alpha 0x66, about 40% opaque.
     */
    private static final int NIGHT_SHADE = 0x66000000;

    public DarkImageView(Context context) {
        super(context);
    }

    public DarkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DarkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The theme is checked on every draw, so a theme change shows only after the view is next
        // invalidated.
        if (ThemeManager.getThemeMode() == ThemeManager.ThemeMode.NIGHT) {
            canvas.drawColor(NIGHT_SHADE);
        }
    }
}
