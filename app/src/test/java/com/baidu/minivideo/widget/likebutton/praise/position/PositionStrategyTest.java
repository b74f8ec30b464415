/*
 * Checks how the praise animation is placed. getRegion maps a tap rect to a region by the
 * horizontal third of the screen its centre falls in, and the factory returns
 * LeftPositionCalculator for region 0. Laying out views by key then sizes and places them relative
 * to the tap centre, and each layout call redraws the container once.
 */
package com.baidu.minivideo.widget.likebutton.praise.position;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.baidu.hao123.framework.utils.AppContext;
import com.baidu.hao123.framework.utils.UnitUtils;
import com.baidu.minivideo.widget.likebutton.praise.base.PraiseContainer;
import com.baidu.minivideo.widget.likebutton.praise.base.PraiseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** A tap in the left third takes region 0, whose calculator keeps the burst right of the tap. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PositionStrategyTest {

    @Test
    public void leftThirdIsRegionZero() {
        // AppContext must be set first, because the expected width below is converted from dip
        // through it.
        AppContext.set(RuntimeEnvironment.getApplication());
        // The rect's centre is (100, 500). On a 900-px-wide screen, x = 100 is below 300, so the
        // tap is in the left third (region 0). The second rect's centre x = 710 is at or past 600,
        // which gives region 2.
        Rect tap = new Rect(90, 490, 110, 510);
        int region = PositionStrategy.PositionStrategyFactory.getRegion(tap, 900, 1600);
        assertEquals(0, region);
        assertEquals(2, PositionStrategy.PositionStrategyFactory.getRegion(new Rect(700, 0, 720, 20), 900, 1600));

        final int[] redraws = {0};
        PraiseContainer container = new PraiseContainer() {
            @Override
            public void invalidate() {
                redraws[0]++;
            }
        };
        PositionStrategy strategy = PositionStrategy.PositionStrategyFactory.create(region, tap, 900, 1600, container);
        assertTrue(strategy instanceof LeftPositionCalculator);

        Map<Integer, PraiseView> views = new HashMap<>();
        PraiseView burst = new PraiseView();
        PraiseView side = new PraiseView();
        views.put(2, burst);
        views.put(3, side);
        strategy.layout(2, views);
        strategy.layout(3, views);

        // If dip2px gives 360 px, then left = (int)(100 − 50.4 + 0.5) = 50 and top = 500 − 360 =
        // 140. The burst thus starts just left of the tap and sits above it.
        int width = UnitUtils.dip2px(AppContext.get(), 360);
        assertEquals(width, burst.getWidth());
        assertEquals((int) (100 - width * 0.14f + 0.5f), burst.getLeft());
        assertEquals(500 - width, burst.getTop());
        // The side view's height is 12% of the width, rounded; its negative x offset means it
        // drifts left.
        assertEquals((int) (width * 0.12f + 0.5f), side.getHeight());
        assertTrue(side.getXDiff() < 0);
        // One redraw per layout call, two calls in all.
        assertEquals(2, redraws[0]);
    }
}
