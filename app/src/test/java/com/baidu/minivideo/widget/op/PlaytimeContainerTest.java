/*
 * Checks that a playtime container includes a progress view which strokes the played part of its
 * width. The test lays the container out at a fixed size, sets the progress, and draws onto a
 * recording canvas. That canvas captures each stroked path's bounds and colour instead of painting
 * pixels.
 */
package com.baidu.minivideo.widget.op;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The container holds the progress view; progress 0.5 strokes over half the width. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlaytimeContainerTest {

    @Test
    public void halfProgressStrokesHalfTheWidth() {
        PlaytimeContainer container = new PlaytimeContainer(RuntimeEnvironment.getApplication());
        PlaytimeProgressView progress = null;
        // Scans every child and keeps the last one that is a PlaytimeProgressView.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof PlaytimeProgressView) {
                progress = (PlaytimeProgressView) container.getChildAt(i);
            }
        }
        // The exact 200 by 20 size makes the numbers easy to check: progress 0.5 of 200 pixels
        // should end at 100.
        container.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 200, 20);
        progress.setProgress(0.5f);

        final List<RectF> strokes = new ArrayList<>();
        final List<Integer> colors = new ArrayList<>();
        // Overriding drawPath turns the canvas into a recorder, so the assertions read geometry
        // and paint colours rather than pixels.
        progress.draw(new Canvas() {
            @Override
            public void drawPath(Path path, Paint paint) {
                RectF bounds = new RectF();
                path.computeBounds(bounds, true);
                strokes.add(bounds);
                colors.add(paint.getColor());
            }
        });

        // Two paths are expected: the played part first, then a second path that reaches the full
        // width.
        assertEquals(2, strokes.size());
        assertEquals(0xffffe68d, (int) colors.get(0));
        assertEquals(0f, strokes.get(0).left, 0.01f);
        // 0.5 × 200 = 100, the right edge of the played stroke.
        assertEquals(100f, strokes.get(0).right, 0.01f);
        assertEquals(200f, strokes.get(1).right, 0.01f);
        // The full-width path must use a different colour from the played part.
        assertTrue(colors.get(1) != colors.get(0));
    }
}
