/*
 * Builds a DynamicFeedContainer in a 480 by 800 activity and attaches FollowFeedPlayerController.
 * It fills the container with five 300 px video rows through FivePosts and gives the main looper
 * 300 ms. It then counts videos whose shadow state is START. With auto-play exactly one plays, and
 * it must be row 0's url; without, none do. Every QuickVideoView the factory creates goes into
 * videos, so the count covers all rows built.
 */
package com.baidu.yinbo.app.feature.follow.ui.dynamic.action;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.hao123.framework.BaseApplication;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedFactory;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedItem;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedLoader;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedViewHolder;
import com.baidu.minivideo.player.foundation.QuickVideoView;
import com.baidu.yinbo.R;
import com.baidu.yinbo.app.feature.follow.ui.dynamic.DynamicFeedContainer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

/** The follow feed's player plays the video row that shows; a feed that doesn't auto-play stays still. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FollowFeedPlayerControllerTest {
    /**
     * Filled by VideoRows as rows are created; each test calls playing once on a fresh instance.
     */
    private final List<QuickVideoView> videos = new ArrayList<>();

    /** Rows of 300 px, each a video of the entry's url. */
    private class VideoRows extends FeedFactory {
        @Override
        public FeedViewHolder createViewHolder(ViewGroup parent) {
            // Rows are 300 px tall in an 800 px container, so rows 0 to 2 fit on screen at least
            // in part; row 0 is the first shown.
            FrameLayout row = new FrameLayout(parent.getContext());
            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
            QuickVideoView video = new QuickVideoView(parent.getContext());
            video.setId(R.id.video_view);
            row.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
            videos.add(video);
            return new FeedViewHolder(row) {
                @Override
                public void bindData(FeedItem data, int position) {
                    // The url depends only on the position, so row 0 gets "v0.mp4", the URI every
                    // started video is checked against.
                    video.setTag(R.id.video_url, "http://127.0.0.1/v" + position + ".mp4");
                }
            };
        }

        @Override
        public FeedItem createData(JSONObject rawData) {
            // Every entry becomes a type-1 item, the key under which VideoRows is registered.
            return new FeedItem(1);
        }
    }

    private static class FivePosts extends FeedLoader {
        @Override
        protected void fetch() {
            // finishLoad is reached only when all five items were added; a JSONException reports
            // an error and returns before it.
            beginLoad(null);
            try {
                for (int i = 0; i < 5; i++) {
                    addItem(1, new JSONObject());
                }
            } catch (JSONException e) {
                notifyError(e.getMessage());
                return;
            }
            finishLoad(false, null);
        }

        @Override
        protected void doRefresh() {
            // A refresh loads the same five posts again.
            fetch();
        }
    }

    private int playing(boolean autoPlay) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DynamicFeedContainer container = new DynamicFeedContainer(activity);
        container.setFeedAction(new DynamicFeedHost(container, autoPlay));
        SparseArray<FeedFactory> templates = new SparseArray<>();
        templates.put(1, new VideoRows());
        container.setFeedTemplateRegistry(templates);
        activity.setContentView(container, new ViewGroup.LayoutParams(480, 800));
        // The controller is created before the loader is set, so it is in place when the rows
        // appear; it keeps no reference here.
        new FollowFeedPlayerController(container);
        container.setDataLoader(new FivePosts());
        // 300 ms of main looper time lets layout, binding and any delayed start run before
        // counting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        int started = 0;
        for (QuickVideoView video : videos) {
            if (shadowOf(video).getCurrentVideoState() == ShadowVideoView.START) {
                started++;
                // Any started video must be row 0's, so a second row playing would also fail here.
                assertEquals("http://127.0.0.1/v0.mp4", shadowOf(video).getVideoURIString());
            }
        }
        return started;
    }

    @Test
    public void loadedFeedPlaysTheFirstVideoShown() {
        assertEquals(1, playing(true));
    }

    @Test
    public void feedThatDoesNotAutoPlayStaysStill() {
        assertEquals(0, playing(false));
    }
}
