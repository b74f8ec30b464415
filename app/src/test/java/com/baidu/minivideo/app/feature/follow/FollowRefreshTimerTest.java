/*
 * Opens the home activity on a backend feed of twelve live rooms and waits on the follow tab until
 * the first page of ten is in. It then puts a new room at the top of the backend feed. A last
 * refresh time and an interval are written into the popup_time_window preferences. Leaving the
 * follow tab and coming back must refresh only when that time is older than the interval, and the
 * first title shows whether it did. The container lookup and waiting helpers come from
 * DynamicFeedLoaderTest.
 */
package com.baidu.minivideo.app.feature.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.baidu.yinbo.app.feature.follow.ui.dynamic.data.DynamicFeedLoaderTest.find;
import static com.baidu.yinbo.app.feature.follow.ui.dynamic.data.DynamicFeedLoaderTest.firstTitle;
import static com.baidu.yinbo.app.feature.follow.ui.dynamic.data.DynamicFeedLoaderTest.live;
import static com.baidu.yinbo.app.feature.follow.ui.dynamic.data.DynamicFeedLoaderTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.baidu.minivideo.R;
import com.baidu.minivideo.preference.PopupTimeWindow;
import com.baidu.minivideo.task.Application;
import com.baidu.yinbo.app.feature.follow.ui.dynamic.DynamicFeedContainer;
import com.baidu.yinbo.app.feature.home.HomeActivity;

import common.network.mvideo.MVideoClientTest;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testing.BackendRule;

/**
 * Coming back to the follow tab refreshes the feed (through RefreshManager) only once the
 * last refresh is older than the interval, and the refresh stores its time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FollowRefreshTimerTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void resetHostApp() {
        testing.HostApp.reset();
    }

    /**
     * The time is in milliseconds and the interval in seconds; commit writes synchronously, so the
     * next tab switch reads both keys.
     */
    private static void storeRefresh(long lastTime, long intervalSeconds) {
        RuntimeEnvironment.getApplication().getSharedPreferences("popup_time_window", Context.MODE_PRIVATE)
                .edit().putLong("last_refresh_time", lastTime).putLong("refresh_interval", intervalSeconds).commit();
    }

    /**
     * Going to the index tab and back counts as a return to the follow tab.
     */
    private static void backToFollow(HomeActivity home) {
        home.findViewById(R.id.home_tab_index).performClick();
        home.findViewById(R.id.home_tab_follow).performClick();
    }

    @Test
    public void returnRefreshesOnlyAStaleFeed() throws Exception {
        MVideoClientTest.init(backend);
        List<JSONObject> feed = backend.backend().list("feature.concernfeed");
        for (int i = 0; i < 12; i++) {
            feed.add(live("room " + i));
        }
        testing.HostApp.consentGivenEarlier();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_tab_follow).performClick();
        DynamicFeedContainer container = find(home.findViewById(R.id.home_content));
        // The first page holds ten of the twelve rooms.
        waitFor(() -> container.items.size() == 10);
        // The backend now lists a newer room first, so only a refresh brings "new room" to the
        // top.
        feed.add(0, live("new room"));

        long now = System.currentTimeMillis();
        // Refreshed 299 s ago with a 300 s interval: not yet stale, so the return must not
        // refresh.
        storeRefresh(now - 299_000, 300);
        backToFollow(home);
        // Nothing should change here, so there is no condition to wait on; half a second of looper
        // draining gives a wrong refresh time to show.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("room 0", firstTitle(container));

        // 301 s ago is one second past the interval, so this return refreshes.
        storeRefresh(now - 301_000, 300);
        backToFollow(home);
        waitFor(() -> "new room".equals(firstTitle(container)));
        assertEquals("new room", firstTitle(container));
        // The refresh stored its own time, at or after the now taken above.
        assertTrue(PopupTimeWindow.getLastRefreshTime() >= now);
    }
}
