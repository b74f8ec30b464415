/*
 * Tunes the base layout for bounds in the left third of the canvas: the gesture-2 square grows to
 * 360dp and only 14% of its width lies left of the bounds center, and gesture 3 gets its own
 * height, offset and side ratios.
 */
package com.baidu.minivideo.widget.likebutton.praise.position;

import android.graphics.Rect;

import com.baidu.hao123.framework.utils.AppContext;
import com.baidu.hao123.framework.utils.UnitUtils;
import com.baidu.minivideo.widget.likebutton.praise.base.PraiseContainer;

public class LeftPositionCalculator extends BasePositionCalculator {

    public LeftPositionCalculator(Rect bounds, int canvasWidth, int canvasHeight, PraiseContainer container) {
        super(bounds, canvasWidth, canvasHeight, container);
    }

    @Override
    protected int getBaseWidth() {
        return UnitUtils.dip2px(AppContext.get(), 360);
    }

    @Override
    protected float getXRatio() {
        return 0.14f;
    }

    @Override
    protected float getHeightRatio() {
        return 0.12f;
    }

    @Override
    protected float getLeftRatio() {
        return 0.30f;
    }

    @Override
    protected float getBottomRatio() {
        return 0.077295f;
    }

    @Override
    protected float getSideRatio() {
        // Negative, so the xDiff passed to place for gesture 3 is negative.
        return -0.08f;
    }
}
