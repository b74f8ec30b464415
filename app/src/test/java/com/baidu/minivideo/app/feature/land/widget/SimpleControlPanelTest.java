/*
 * Exercises the short-video control panel under BaseApplication. Data with a 60000 ms duration is
 * bound, and a pause is simulated by setting isPaused and calling onPlayStateChanged. The play
 * item is then tapped and the seek bar dragged through the listener Robolectric captured. A
 * recording PanelListener collects play and seek calls as strings, so one comparison checks both
 * their order and the seek position, and the start-time label checks the text shown after the
 * drag.
 */
package com.baidu.minivideo.app.feature.land.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.hao123.framework.BaseApplication;
import com.baidu.minivideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The short-video panel's play tap reaches the player, and a drag seeks to its share of the video. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SimpleControlPanelTest {

    @Test
    public void tapPausesAndDragSeeks() {
        SimpleControlPanel panel = new SimpleControlPanel(RuntimeEnvironment.getApplication());
        final List<String> calls = new ArrayList<>();
        // Only play and seek callbacks are recorded; visibility and dragging changes are left
        // empty and are not part of what this test checks.
        panel.setListener(new SimpleControlPanel.PanelListener() {
            @Override
            public void onPlayClick() {
                calls.add("play");
            }

            @Override
            public void onControlsVisibilityChanged(boolean dimmed) {
            }

            @Override
            public void onSeekTo(int progress) {
                calls.add("seek " + progress);
            }

            @Override
            public void onDraggingChanged(boolean dragging) {
            }
        });
        SimpleControlPanel.PanelData data = new SimpleControlPanel.PanelData();
        data.status = SimpleControlPanel.PanelStatus.FOR_SHORT_VIDEO;
        data.duration = 60000;
        // The duration of 60000 ms is one minute, which is why the end label is expected to read
        // 01:00.
        panel.setData(data, "index", "", "", "", "");
        assertEquals("01:00", ((TextView) panel.findViewById(R.id.tv_end_time)).getText().toString());

        // a pause shows the panel, with the seek bar for a video over 30 s
        panel.isPaused = true;
        panel.onPlayStateChanged();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.parent_seekbar).getVisibility());
        // playing is false after the pause, so the play item reflects the paused state set just
        // before.
        PanelPlayItem play = panel.findViewById(R.id.panel_play);
        assertFalse(play.playing);

        play.performClick();
        SeekBar seekBar = panel.findViewById(R.id.seekbar);
        // Robolectric's shadow returns the listener the panel registered, so calling it directly
        // replays a user drag without any touch events.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        // The asserted seek of 15000 is 25/100 of the 60000 ms duration, so the progress is taken
        // as a share of the video; the start label 00:15 is the same value.
        seekBar.setProgress(25);
        drag.onStopTrackingTouch(seekBar);

        // Comparing the list's toString form lets one assertion cover both the order, play before
        // seek, and the seek value.
        assertEquals("[play, seek 15000]", calls.toString());
        assertEquals("00:15", ((TextView) panel.findViewById(R.id.tv_start_time)).getText().toString());
    }
}
