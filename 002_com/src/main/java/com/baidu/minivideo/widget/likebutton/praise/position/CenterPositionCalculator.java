/*
 * Returns 0.5 so the gesture-2 view is centered horizontally on the bounds, taking all sizes and
 * gesture-3 ratios from the base class.
 */
package com.baidu.minivideo.widget.likebutton.praise.position;

import android.graphics.Rect;

import com.baidu.minivideo.widget.likebutton.praise.base.PraiseContainer;

public class CenterPositionCalculator extends BasePositionCalculator {

    public CenterPositionCalculator(Rect bounds, int canvasWidth, int canvasHeight, PraiseContainer container) {
        super(bounds, canvasWidth, canvasHeight, container);
    }

    @Override
    protected float getXRatio() {
        return 0.5f;
    }
}
