/*
 * Puts a SimplePlayPanel in a plain activity with a PlayPanelController over it, binds 60 s
 * cleanable data, starts the video, then drives the seek bar with synthetic touches. setUp calls
 * setPanels, init, setListener, bindData and onVideoStart in that order. It then drains the looper
 * so the bar is laid out before any touch. The listener records clicks and seeks as strings, in
 * order, so each test checks exactly what the host heard.
 */
package com.baidu.minivideo.app.feature.index.ui.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.minivideo.R;
import com.baidu.minivideo.task.Application;
import com.baidu.minivideo.utils.TimeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The play panel's controller: a tap on the play item reaches the host, a drag of the bar seeks once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayPanelControllerTest {
    /**
     * Everything the host listener received, in arrival order.
     */
    private final List<String> mHeard = new ArrayList<>();
    private SimplePlayPanel mPanel;
    private PlayPanelController mController;
    private SeekBar mBar;

    @Before
    public void setUp() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        mPanel = new SimplePlayPanel(page);
        page.setContentView(mPanel);
        mController = new PlayPanelController(page);
        // The second panel is left null; only the simple panel is used.
        mController.setPanels(mPanel, null);
        mController.init();
        mController.setListener(new PlayPanelController.PanelListener() {
            @Override
            public void onAutoHideChanged(boolean toDeep) {
            }

            @Override
            public void onDraggingChanged(boolean dragging) {
            }

            @Override
            public void onSeekTo(int positionMs) {
                mHeard.add("seek " + positionMs);
            }

            @Override
            public void onPanelClicked() {
                mHeard.add("click");
            }
        });
        PlayPanelController.PanelData data = new PlayPanelController.PanelData();
        data.setType(PlayPanelController.Type.CLEANABLE);
        // 60,000 ms shows as 01:00 in the end-time label.
        data.setDurationMs(60000);
        mController.bindData(data, "index", "", "", "", "v1", false);
        mController.onVideoStart();
        // Drains queued work so the bar is laid out with a width, which touch positions depend on.
        ShadowLooper.idleMainLooper();
        mBar = mPanel.findViewById(R.id.seekbar);
    }

    @After
    public void resetHostApp() {
        testing.HostApp.reset();
    }

    /**
     * Places the event at a fraction of the bar's width, centred vertically, and recycles it after
     * dispatch.
     */
    private void touch(int action, float fraction) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                mBar.getWidth() * fraction, mBar.getHeight() / 2f, 0);
        mBar.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void tapReachesTheHostAndDragSeeksOnce() {
        assertEquals("01:00", ((TextView) mPanel.findViewById(R.id.tv_end_time)).getText().toString());
        mPanel.findViewById(R.id.panel_play).performClick();
        assertEquals("[click]", mHeard.toString());

        // A zero width would put every touch at x = 0.
        assertTrue(mBar.getWidth() > 0);
        touch(MotionEvent.ACTION_DOWN, 0.25f);
        touch(MotionEvent.ACTION_MOVE, 0.5f);
        // a playback tick while the finger holds the bar leaves the thumb where it is
        int held = mBar.getProgress();
        // Applied, a 6,000 ms tick would move the thumb to 10 of 100.
        mController.updateProgress(6000, 0);
        assertEquals(held, mBar.getProgress());
        touch(MotionEvent.ACTION_MOVE, 0.75f);
        touch(MotionEvent.ACTION_UP, 0.75f);
        // The final value is read from the bar, since the thumb's exact value depends on its
        // padding; roughly 75 is expected.
        int progress = mBar.getProgress();
        assertTrue("progress " + progress, progress > 50 && progress < 100);
        // progress × 600 maps the bar's 0 to 100 onto 60,000 ms; two moves and a release produced
        // exactly one seek, heard after the click.
        assertEquals("[click, seek " + progress * 600 + "]", mHeard.toString());
        // The start-time label shows the position the seek went to.
        assertEquals(TimeUtil.formatDuration(progress * 600),
                ((TextView) mPanel.findViewById(R.id.tv_start_time)).getText().toString());
    }

    /** While auto-clean keeps the controls up on resume, the bar takes no drags. */
    @Test
    public void autoCleanStopsDrags() {
        // Auto-clean plus a resume is the state in which the bar must ignore drags.
        mController.setAutoClean(true);
        mController.onVideoResume();
        touch(MotionEvent.ACTION_DOWN, 0.25f);
        touch(MotionEvent.ACTION_UP, 0.75f);
        // The bar stays at 0 and nothing is heard, so the drag was not taken.
        assertEquals(0, mBar.getProgress());
        assertEquals("[]", mHeard.toString());
    }
}
