/*
 * Places a VideoViewController over a started QuickVideoView whose shadow reports a 120 s
 * duration. setUp waits for the start button's Lottie animations, and the tests then drive the
 * controller with touches at chosen x positions. A tap shows the button and the bottom bar; the
 * button then pauses the video once its animation ends. A horizontal drag shows a
 * TouchProgressDialog with the target time and seeks on release, with the screen's width scaled
 * against the duration.
 */
package com.baidu.minivideo.app.feature.index.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.baidu.minivideo.R;
import com.baidu.minivideo.player.foundation.QuickVideoView;
import com.baidu.minivideo.task.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The video's controls: a tap shows them, the button pauses the playing video, a swipe seeks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoViewControllerTest {
    private VideoViewController mController;
    private QuickVideoView mVideo;

    @Before
    public void setUp() throws InterruptedException {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        mVideo = new QuickVideoView(page);
        // The 120,000 ms duration shows as 02:00 and is the span that drag distance is scaled
        // against.
        shadowOf(mVideo).setDuration(120000);
        // The video is started before the controller attaches, so the button has the playing state
        // to show.
        mVideo.start();
        mController = new VideoViewController(page);
        mController.setQuickVideoView(mVideo);
        page.setContentView(mController);
        LottieAnimationView button = mController.findViewById(R.id.start_btn);
        // the button's two animations load from the app's assets on threads of their own (a cached
        // one too), so wait until both have loaded and the controller has set the playing one
        AtomicInteger loaded = new AtomicInteger();
        // Listening on the same assets through the factory signals when each animation is ready,
        // and the loop below counts them.
        for (String asset : new String[] {"video_view_play_btn.json", "video_view_pause_btn.json"}) {
            LottieCompositionFactory.fromAsset(page, asset).addListener(composition -> loaded.incrementAndGet());
        }
        // Up to 3000 rounds of 10 ms, about 30 seconds, each draining the main looper so
        // completion callbacks posted there can run.
        for (int i = 0; i < 3000 && (loaded.get() < 2 || button.getComposition() == null); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNotNull("button animation not loaded", button.getComposition());
    }

    @After
    public void resetHostApp() {
        testing.HostApp.reset();
    }

    /**
     * Touches land at height 20 in the controller's own coordinates; only x varies between tests.
     */
    private void touch(int action, float x) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 20, 0);
        mController.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void tapThenButtonPausesTheVideo() {
        View button = mController.findViewById(R.id.start_btn);
        // The controls start hidden.
        assertEquals(View.INVISIBLE, button.getVisibility());
        touch(MotionEvent.ACTION_DOWN, 100);
        touch(MotionEvent.ACTION_UP, 100);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.VISIBLE, mController.findViewById(R.id.layout_bottom).getVisibility());

        button.performClick();
        // The click alone does not stop playback.
        assertTrue(mVideo.isPlaying());
        // the pause comes at the end of the button's animation, frame by frame
        for (int i = 0; i < 100 && mVideo.isPlaying(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertFalse(mVideo.isPlaying());
    }

    /** Half the screen's width to the right seeks half the video on; the hint shows while dragging. */
    @Test
    public void dragSeeks() {
        int width = mController.getResources().getDisplayMetrics().widthPixels;
        // Starting an eighth of the way across leaves room on screen for a half-width drag to the
        // right.
        float start = width / 8f;
        touch(MotionEvent.ACTION_DOWN, start);
        // A quarter of the width is a quarter of 120 s, so the hint reads 00:30.
        touch(MotionEvent.ACTION_MOVE, start + width / 4f);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint instanceof TouchProgressDialog && hint.isShowing());
        assertEquals("00:30 / 02:00", ((TextView) hint.findViewById(R.id.touch_percent_tv)).getText().toString());
        touch(MotionEvent.ACTION_MOVE, start + width / 2f);
        touch(MotionEvent.ACTION_UP, start + width / 2f);
        // Half the width is half of 120 s, 60,000 ms, applied only when the finger lifts.
        assertEquals(60000, mVideo.getCurrentPosition());
        assertFalse(hint.isShowing());
        // The current-time label shows the new position as 01:00.
        assertEquals("01:00", ((TextView) mController.findViewById(R.id.current_time_tv)).getText().toString());
    }
}
