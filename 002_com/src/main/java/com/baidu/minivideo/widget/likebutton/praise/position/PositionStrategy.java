/*
 * Declares the layout call every calculator implements, plus a factory that picks a calculator
 * from where the bounds' center falls across the canvas width; getRegion returns the 0, 1 or 2
 * that create maps to the left, center and right calculators.
 */
package com.baidu.minivideo.widget.likebutton.praise.position;

import android.graphics.Rect;

import com.baidu.minivideo.widget.likebutton.praise.base.PraiseContainer;
import com.baidu.minivideo.widget.likebutton.praise.base.PraiseView;

import java.util.Map;

public interface PositionStrategy {
    void layout(int gesture, Map<Integer, PraiseView> viewArray);

    class PositionStrategyFactory {

        // Region by the horizontal center of bounds within thirds of the canvas width: 0 left, 1 center, 2 right
        public static int getRegion(Rect bounds, int canvasWidth, int canvasHeight) {
            // Null bounds fall back to region 2, the right-side calculator.
            if (bounds == null) {
                return 2;
            } else {
                int centerX = bounds.centerX();
                // Integer division: with width 1000, oneThird is 333, so a center of 500 gives
                // region 1 and a center of 666 gives region 2.
                int oneThird = canvasWidth / 3;
                if (centerX < oneThird) {
                    return 0;
                } else if (centerX < oneThird * 2) {
                    return 1;
                } else {
                    return 2;
                }
            }
        }

        public static PositionStrategy create(int region, Rect bounds, int canvasWidth, int canvasHeight, PraiseContainer container) {
            switch (region) {
                case 0:
                    return new LeftPositionCalculator(bounds, canvasWidth, canvasHeight, container);
                case 1:
                    return new CenterPositionCalculator(bounds, canvasWidth, canvasHeight, container);
                case 2:
                    return new RightPositionCalculator(bounds, canvasWidth, canvasHeight, container);
                default:
                    // Any other region yields null rather than a calculator.
                    return null;
            }
        }
    }
}
