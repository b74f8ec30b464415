/*
 * Returns 0.75 so three quarters of the gesture-2 view lies left of the bounds center, keeping the
 * base sizes and ratios.
 */
package com.baidu.minivideo.widget.likebutton.praise.position;

import android.graphics.Rect;

import com.baidu.minivideo.widget.likebutton.praise.base.PraiseContainer;

public class RightPositionCalculator extends BasePositionCalculator {

    public RightPositionCalculator(Rect bounds, int canvasWidth, int canvasHeight, PraiseContainer container) {
        super(bounds, canvasWidth, canvasHeight, container);
    }

    @Override
    protected float getXRatio() {
        return 0.75f;
    }
}
