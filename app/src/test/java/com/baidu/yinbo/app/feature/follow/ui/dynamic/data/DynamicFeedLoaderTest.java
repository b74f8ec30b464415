/*
 * Drives the follow feed against the fake backend's "feature.concernfeed" list of live entries.
 * waitFor polls up to 1200 times with 25 ms sleeps (30 s), idling the main looper; find walks the
 * view tree depth-first for the first DynamicFeedContainer; firstTitle reads the first item's
 * content title. Tests either open HomeActivity and tap the follow tab or give a bare
 * FeedContainer a DynamicFeedLoader. They then check items, the adapter count, the load state and
 * the list's child views. MVideoClientTest.init(backend) runs first in each test, and teardown
 * resets the host app after consentGivenEarlier.
 */
package com.baidu.yinbo.app.feature.follow.ui.dynamic.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.minivideo.R;
import com.baidu.minivideo.task.Application;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedContainer;
import com.baidu.yinbo.app.feature.follow.ui.dynamic.DynamicFeedContainer;
import com.baidu.yinbo.app.feature.home.HomeActivity;

import backend.Backend;

import common.network.mvideo.MVideoClientTest;

import java.util.List;
import java.util.function.BooleanSupplier;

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

/** The follow tab shows the concern feed; a tap on the tab refreshes it, ten entries a page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DynamicFeedLoaderTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void resetHostApp() {
        testing.HostApp.reset();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * A "livevideo" entry with the given title; public and static so other tests can build the
     * same entries.
     */
    public static JSONObject live(String title) throws Exception {
        return new JSONObject().put("tplName", "livevideo").put("content", new JSONObject()
                .put("title", title).put("user_name", "Ann").put("cmd", "bdyinbo://live/room"));
    }

    /**
     * Depth-first in child order, so the first container found wins; null when the tree holds
     * none.
     */
    public static DynamicFeedContainer find(View view) {
        if (view instanceof DynamicFeedContainer) {
            return (DynamicFeedContainer) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DynamicFeedContainer found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static String firstTitle(FeedContainer feed) {
        // Items are pairs whose second part is the entry's raw JSON; throws if the feed is empty.
        return feed.items.get(0).second.optJSONObject("content").optString("title");
    }

    @Test
    public void tabTapRefreshesTheFeed() throws Exception {
        MVideoClientTest.init(backend);
        List<JSONObject> feed = backend.backend().list("feature.concernfeed");
        // Twelve entries against a ten-entry page, so the first page shows rooms 0 to 9.
        for (int i = 0; i < 12; i++) {
            feed.add(live("room " + i));
        }
        testing.HostApp.consentGivenEarlier();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_tab_follow).performClick();
        DynamicFeedContainer container = find(home.findViewById(R.id.home_content));
        waitFor(() -> container.items.size() == 10);
        assertEquals("room 0", firstTitle(container));

        // The new entry goes first on the backend; after the second tap the feed still holds 10
        // items and 10 adapter rows, so the page was replaced, not appended.
        feed.add(0, live("new room"));
        home.findViewById(R.id.home_tab_follow).performClick();
        waitFor(() -> "new room".equals(firstTitle(container)));
        assertEquals(10, container.items.size());
        assertEquals(10, container.listView.getAdapter().getItemCount());
    }

    /**
     * A template the feed doesn't show is left out; the next page goes on from the cursor of the
     * last, and an empty page ends the feed.
     */
    @Test
    public void pagesGoOnFromTheCursorUntilAnEmptyPage() throws Exception {
        MVideoClientTest.init(backend);
        List<JSONObject> feed = backend.backend().list("feature.concernfeed");
        for (int i = 0; i < 12; i++) {
            // Entry 3 has an unknown template, so the first page of ten keeps 9; the second page
            // holds entries 10 and 11, giving 11 items with "room 11" last.
            feed.add(i == 3 ? new JSONObject().put("tplName", "nosuchtype") : live("room " + i));
        }
        FeedContainer container = new FeedContainer(RuntimeEnvironment.getApplication());
        container.setDataLoader(new DynamicFeedLoader(null, "concernfeed"));
        waitFor(() -> container.items.size() == 9);
        assertEquals(9, container.items.size());

        // Asks for the next page, which continues from the last page's cursor.
        container.feedLoader.load();
        waitFor(() -> container.items.size() == 11);
        assertEquals("room 11", container.items.get(10).second.optJSONObject("content").optString("title"));

        // The third page is empty, which ends the feed: mHasMore turns false and the item count
        // stays 11.
        container.feedLoader.load();
        waitFor(() -> !container.loadState.mHasMore);
        assertFalse(container.loadState.mHasMore);
        assertEquals(11, container.items.size());
    }

    @Test
    public void aRefusedRefreshLeavesNoRowsOfTheOldPage() throws Exception {
        MVideoClientTest.init(backend);
        List<JSONObject> feed = backend.backend().list("feature.concernfeed");
        for (int i = 0; i < 3; i++) {
            feed.add(live("room " + i));
        }
        testing.HostApp.consentGivenEarlier();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_tab_follow).performClick();
        DynamicFeedContainer container = find(home.findViewById(R.id.home_content));
        waitFor(() -> container.listView.getChildCount() > 0);
        assertTrue(container.listView.getChildCount() > 0);

        // From here every request to "/interact/concernfeed" answers with error code 1 and "busy".
        backend.backend().route("/interact/concernfeed", call -> Backend.error(1, "busy"));
        home.findViewById(R.id.home_tab_follow).performClick();
        waitFor(() -> container.errorMessage != null);
        // One more idle after the error lets pending layout run before the children are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // None of the three rows of the earlier page stay in the list after the refused refresh.
        assertEquals(0, container.listView.getChildCount());
    }
}
