/*
 * Loads the profile's user lists (followed users, fans, visitors, friends and works) into a
 * FeedContainer and checks its items, paging state and empty view. follow posts to interact/follow
 * through MVideoClient, so the backend holds the relations before a list loads. load attaches a
 * loader and polls until the container shows items, the empty view or an error. Each item is a
 * pair of a type number and the raw JSON. Paging follows loadState.mHasMore: feedLoader.load
 * fetches the next page, and refresh starts over.
 */
package com.baidu.yinbo.app.feature.my.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Pair;
import android.view.View;

import com.baidu.hao123.framework.BaseApplication;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedContainer;

import common.network.mvideo.MVideoCallback;
import common.network.mvideo.MVideoClient;
import common.network.mvideo.MVideoClientTest;
import common.network.mvideo.MVideoRequest;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testing.BackendRule;

/** The profile's user lists load their pages into the feed container. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ProfileListsTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Polls up to 1200 times at 25 ms, idling the main looper each time; it asserts nothing, so
     * callers check the outcome themselves.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Posts a follow (type 1) or unfollow (type 2) of the user ext, as the follow button does. */
    private void follow(String ext, int type) throws Exception {
        // Holds either the JSON or the exception; if the call failed, the cast on await's result
        // throws.
        final Object[] answer = new Object[1];
        MVideoClient.getInstance().call(new MVideoRequest() {
            @Override
            public String getApiName() {
                return "interact/follow";
            }

            @Override
            public List<Pair<String, String>> getParameters() {
                return Arrays.asList(Pair.create("ext", ext), Pair.create("type", String.valueOf(type)));
            }
        }, new MVideoCallback() {
            @Override
            public void onResponse(JSONObject json) {
                answer[0] = json;
            }

            @Override
            public void onFailure(Exception e) {
                answer[0] = e;
            }
        });
        // Only an errno of 0 counts as accepted.
        assertEquals(0, ((JSONObject) MVideoClientTest.await(answer)).getInt("errno"));
    }

    private FeedContainer load(com.baidu.minivideo.app.feature.follow.ui.framework.FeedLoader loader)
            throws InterruptedException {
        FeedContainer container = new FeedContainer(RuntimeEnvironment.getApplication());
        container.setDataLoader(loader);
        // Stops on any of the three end states, so empty and failed loads return as well.
        waitFor(() -> !container.items.isEmpty() || container.emptyView.getVisibility() == View.VISIBLE
                || container.errorMessage != null);
        return container;
    }

    @Test
    public void followedUsersPageLoads() throws Exception {
        MVideoClientTest.init(backend);
        backend.backend().list("ucenter.users").add(new JSONObject().put("ext", "self").put("name", "Me"));
        // u1 is followed and then unfollowed by type 2, leaving u2 as the only followed user.
        follow("u1", 1);
        follow("u2", 1);
        follow("u1", 2);

        FeedContainer concerns = load(new ConcernsFeed("", null));
        assertEquals(1, concerns.items.size());
        // A followed-user row has type 2; visitor rows below have type 1.
        assertEquals(2, (int) concerns.items.get(0).first);
        assertEquals("u2", concerns.items.get(0).second.getString("ext"));
        assertFalse(concerns.loadState.mHasMore);

        // The follows above were posted as the user with ext self, so u2's fans list shows that
        // record.
        FeedContainer fans = load(new FansFeed("u2", null));
        assertEquals("Me", fans.items.get(0).second.getString("name"));
        assertNull(fans.errorMessage);
    }

    /** Pages append until the server has no more; an empty later page ends the list, keeping it. */
    @Test
    public void nextPagesAppendUntilTheLast() throws Exception {
        MVideoClientTest.init(backend);
        // Twelve follows give a first page of ten and a second page of two.
        for (int i = 0; i < 12; i++) {
            follow("u" + i, 1);
        }
        FeedContainer concerns = load(new ConcernsFeed("", null));
        assertEquals(10, concerns.items.size());
        assertTrue(concerns.loadState.mHasMore);

        concerns.feedLoader.load();
        waitFor(() -> concerns.items.size() > 10);
        // Index 11 holds u11, so the second page was appended in follow order.
        assertEquals("u11", concerns.items.get(11).second.getString("ext"));
        assertFalse(concerns.loadState.mHasMore);

        // Forces one more load after the end; the empty page must clear mHasMore again while
        // keeping all twelve items and the empty view hidden.
        concerns.loadState.mHasMore = true;
        concerns.feedLoader.load();
        waitFor(() -> !concerns.loadState.mHasMore);
        assertEquals(12, concerns.items.size());
        assertEquals(View.GONE, concerns.emptyView.getVisibility());
    }

    /** A refresh after a page was loaded starts again from the first page. */
    @Test
    public void refreshStartsAgainFromTheFirstPage() throws Exception {
        MVideoClientTest.init(backend);
        List<JSONObject> works = backend.backend().list("ucenter.works.u2");
        for (int i = 0; i < 12; i++) {
            works.add(new JSONObject().put("tplName", "livevideo").put("nid", "w" + i));
        }
        FeedContainer container = new FeedContainer(RuntimeEnvironment.getApplication());
        // The container is passed to the works loader, and false is passed as given.
        container.setDataLoader(new WorkspaceFeed(container, "u2", false));
        waitFor(() -> container.items.size() == 10);

        // Added at the head after the first page loaded, so only a reload from the start can show
        // it first.
        works.add(0, new JSONObject().put("tplName", "livevideo").put("nid", "new"));
        container.feedLoader.refresh();
        waitFor(() -> !container.items.isEmpty() && "new".equals(container.items.get(0).second.optString("nid")));
        assertEquals("new", container.items.get(0).second.optString("nid"));
        // Still ten items after the refresh, so the first page replaced the list instead of adding
        // to it.
        assertEquals(10, container.items.size());
    }

    /** Opening another user's profile header puts the viewer on that user's visitor list. */
    @Test
    public void profileViewShowsInVisitors() throws Exception {
        MVideoClientTest.init(backend);
        // Sets the viewer's own ext to me, so the visit is recorded under me.
        backend.backend().store().put("ucenter.self", "me");
        final Object[] header = new Object[1];
        // Loading u5's header is the visit; the visitor list is read only after this callback
        // arrives.
        com.baidu.yinbo.app.feature.my.data.UserInfoApi.loadUserInfo("u5",
                new com.baidu.yinbo.app.feature.my.callbacks.ResultCallback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        header[0] = data;
                    }

                    @Override
                    public void onFailure(String message) {
                        header[0] = message;
                    }
                });
        MVideoClientTest.await(header);

        FeedContainer visitors = load(new VisitorListPager("u5", null));
        assertEquals(1, visitors.items.size());
        // A visitor row has type 1 and holds the viewer's ext.
        assertEquals(1, (int) visitors.items.get(0).first);
        assertEquals("me", visitors.items.get(0).second.getString("ext"));
    }

    /** An empty first page shows the empty view. */
    @Test
    public void emptyFirstPageShowsEmptyView() throws Exception {
        MVideoClientTest.init(backend);
        // No follows were posted, so the friends list's first page comes back empty.
        FeedContainer friends = load(new FriendsFeed());
        assertEquals(View.VISIBLE, friends.emptyView.getVisibility());
        assertTrue(friends.items.isEmpty());
    }
}
