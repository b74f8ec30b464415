/*
 * Checks that DetailWrapperAdapter, registered as both the pager's adapter and its page-change
 * listener, hands playback between the pages that DetailAdapter builds. A three-video pager is
 * laid out so its first two pages exist. The test selects page 0 and fires that page's prepared
 * callback, then moves to page 1 and prepares it. After that, only the second player may run, and
 * the first must be fully stopped.
 */
package com.baidu.minivideo.app.feature.land.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.baidu.hao123.framework.BaseApplication;
import com.baidu.minivideo.app.entity.BaseEntity;
import com.baidu.minivideo.app.entity.MultiClarityEntity;
import com.baidu.minivideo.app.entity.VideoEntity;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

/** Swiping the detail pager pauses the page left, plays the page reached, then frees the first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DetailWrapperAdapterTest {

    private static BaseEntity video(String vid) {
        BaseEntity entity = new BaseEntity();
        entity.id = vid;
        entity.videoEntity = new VideoEntity();
        entity.videoEntity.vid = vid;
        MultiClarityEntity clarity = new MultiClarityEntity();
        clarity.videoPlayUrl = "file:///sdcard/" + vid + ".mp4";
        entity.videoEntity.multiClarityEntities = new ArrayList<>(List.of(clarity));
        return entity;
    }

    /**
     * Robolectric's VideoView never prepares media by itself, so the registered OnPreparedListener
     * is called by hand. The player is taken to be the page's first child.
     */
    private static void prepared(DetailAdapter.VideoPage page) {
        VideoView video = (VideoView) page.getChildAt(0);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
    }

    @Test
    public void swipePausesThePreviousPageAndPlaysTheNext() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Fresco.initialize(activity);
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        DetailAdapter pages = new DetailAdapter(activity, List.of(video("a"), video("b"), video("c")));
        DetailWrapperAdapter adapter = new DetailWrapperAdapter(pages);
        pager.setAdapter(adapter);
        // Without this listener, the page change made by setCurrentItem would never reach the
        // wrapper, and no pause or play would happen.
        pager.addOnPageChangeListener(adapter);
        // ViewPager creates its pages while it is measured and laid out. With the default
        // offscreen limit of one, page 0 and page 1 exist afterwards, and idling the main looper
        // runs any posted work.
        pager.measure(0, 0);
        pager.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();

        // Children appear in the order the pager added them, so index 0 is the first video and
        // index 1 is the second.
        DetailAdapter.VideoPage first = (DetailAdapter.VideoPage) pager.getChildAt(0);
        DetailAdapter.VideoPage second = (DetailAdapter.VideoPage) pager.getChildAt(1);
        // ViewPager does not report the initial page through onPageSelected, so the first page is
        // selected by hand.
        adapter.onPageSelected(0);
        prepared(first);
        assertTrue(((VideoView) first.getChildAt(0)).isPlaying());
        assertFalse(((VideoView) second.getChildAt(0)).isPlaying());

        // With smooth scrolling off, the move is immediate and onPageSelected(1) reaches the
        // wrapper through the listener registered above.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        prepared(second);

        // The first page must be paused before the second plays.
        assertFalse(((VideoView) first.getChildAt(0)).isPlaying());
        assertTrue(((VideoView) second.getChildAt(0)).isPlaying());
        // Once the new page is ready, the page left frees its player.
        assertEquals(ShadowVideoView.STOP, shadowOf((VideoView) first.getChildAt(0)).getCurrentVideoState());
    }
}
