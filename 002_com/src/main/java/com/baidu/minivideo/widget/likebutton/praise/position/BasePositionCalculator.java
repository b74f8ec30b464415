/*
 * Computes the size and top-left corner of a praise view for a gesture code and passes them, with
 * the shared container, to that view's place method. layout fetches the view, has measure fill a
 * width/height array, then anchors the corner on the bounds center or, for gesture 3, on the
 * current geometry of the gesture-2 view, which must therefore be placed first. Subclasses supply
 * getXRatio and may override the base width and the gesture-3 ratios.
 */
package com.baidu.minivideo.widget.likebutton.praise.position;

import android.graphics.Rect;

import com.baidu.hao123.framework.utils.AppContext;
import com.baidu.hao123.framework.utils.UnitUtils;
import com.baidu.minivideo.widget.likebutton.praise.base.PraiseContainer;
import com.baidu.minivideo.widget.likebutton.praise.base.PraiseView;

import java.util.Map;

public abstract class BasePositionCalculator implements PositionStrategy {
    private PraiseContainer container;
    private Rect bounds;
    private int mCanvasWidth;
    private int mCanvasHeight;

    public BasePositionCalculator(Rect bounds, int canvasWidth, int canvasHeight, PraiseContainer container) {
        this.bounds = bounds;
        this.container = container;
        mCanvasWidth = canvasWidth;
        mCanvasHeight = canvasHeight;
    }

    /**
     * Side of the square gesture-2 view in pixels; subclasses override it.
     */
    protected int getBaseWidth() {
        return UnitUtils.dip2px(AppContext.get(), 170);
    }

    @Override
    public void layout(int gesture, Map<Integer, PraiseView> views) {
        if (views != null && views.size() > 0) {
            PraiseView view = views.get(gesture);
            if (view == null) {
                return;
            }
            int[] size = new int[2];
            measure(gesture, views, size);
            int left, top;
            switch (gesture) {
                case 0:
                    left = bounds.centerX() - size[0] / 2;
                    top = bounds.centerY() - size[1] / 2;
                    break;
                case 1:
                    left = bounds.centerX() - size[0] / 2;
                    top = bounds.centerY() - size[1] / 2;
                    break;
                case 2:
                    // getXRatio sets how much of the width lies left of the bounds center, and the
                    // view's bottom edge lands on that center; size 510 and center (300, 800) at
                    // ratio 0.5 give left 45 and top 290.
                    left = (int) (bounds.centerX() - size[0] * getXRatio() + 0.5f);
                    top = (int) (bounds.centerY() - size[1] + 0.5f);
                    break;
                case 3:
                    // Positioned relative to the view of type 2
                    PraiseView doubleView = views.get(2);
                    if (doubleView != null) {
                        // For a 510-by-510 view 2 and the base ratios: size 78 by 128, xPadding
                        // and xDiff 51, so the right edge sits 51px left of view 2's center and
                        // the bottom 76px above its bottom.
                        int xPadding = (int) (doubleView.getWidth() * getLeftRatio() + 0.5f);
                        left = doubleView.getLeft() + doubleView.getWidth() / 2 - xPadding - size[0];
                        top = (int) (doubleView.getTop() + doubleView.getHeight() - doubleView.getHeight() * getBottomRatio() - size[1] + 0.5f);
                        int xDiff = (int) (getSideRatio() * doubleView.getWidth() + 0.5f);
                        view.place(left, top, size[0], size[1], container, xDiff);
                    }
                    // Gesture 3 places itself and skips the shared place call, and it is not
                    // placed at all without view 2.
                    return;
                case 4:
                    left = bounds.centerX() - size[0] / 2;
                    // This leaves the bottom edge 2dp below the bounds center.
                    top = bounds.centerY() - size[1] + UnitUtils.dip2px(AppContext.get(), 2);
                    break;
                default:
                    return;
            }
            view.place(left, top, size[0], size[1], container);
        }
    }

    /**
     * Writes pixel width and height into size; a short array, a null or empty map, or an unknown
     * gesture leaves it untouched.
     */
    public void measure(int gesture, Map<Integer, PraiseView> views, int[] size) {
        if (size == null || size.length < 2) {
            return;
        }
        if (views != null && views.size() > 0) {
            switch (gesture) {
                case 0:
                    size[0] = UnitUtils.dip2px(AppContext.get(), 116);
                    size[1] = size[0];
                    break;
                case 1:
                    size[0] = UnitUtils.dip2px(AppContext.get(), 21);
                    size[1] = size[0];
                    break;
                case 2:
                    size[0] = getBaseWidth();
                    size[1] = size[0];
                    break;
                case 3:
                    PraiseView doubleView = views.get(2);
                    if (doubleView != null) {
                        size[1] = (int) (doubleView.getHeight() * getHeightRatio() + 0.5f);
                    }
                    size[0] = (int) (size[1] * getScaleRatio() + 0.5f);
                    break;
                case 4:
                    size[0] = UnitUtils.dip2px(AppContext.get(), 313);
                    size[1] = size[0];
                    break;
            }
        }
    }

    protected abstract float getXRatio();

    protected float getHeightRatio() {
        return 0.25f;
    }

    protected float getScaleRatio() {
        return 0.61f;
    }

    protected float getLeftRatio() {
        return 0.1f;
    }

    protected float getBottomRatio() {
        return 0.15f;
    }

    protected float getSideRatio() {
        return 0.1f;
    }
}
