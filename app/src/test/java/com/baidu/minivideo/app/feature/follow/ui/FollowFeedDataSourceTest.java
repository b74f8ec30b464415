/*
 * Builds a FeedContainer with a factory for item type 1 and a loader that pages ids 1 to 5, two at
 * a time. It wraps the container in FollowFeedDataSource and checks detail mode. In detail mode,
 * loadMore appends pages to a list that the source returns, while the container's first page is
 * kept. Leaving detail mode brings that first page back. The third test reaches the same paging
 * through FollowFeedProvider's load-more handler.
 */
package com.baidu.minivideo.app.feature.follow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.baidu.minivideo.app.entity.BaseEntity;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedContainer;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedFactory;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedItem;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedLoader;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedViewHolder;
import com.baidu.minivideo.app.feature.follow.ui.framework.FollowFeedProvider;
import com.baidu.yinbo.app.feature.video.provider.VideoDataProvider;
import com.baidu.minivideo.app.feature.land.feed.FeedContract;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * On the detail page the follow feed pages on in a copy of the feed; the feed's own list stays
 * as it was, and leaving the detail page shows it again.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowFeedDataSourceTest {

    /** The feed's pages: two entries a page from ids 1..5. */
    private static class PagedLoader extends FeedLoader {
        /**
         * The next id to hand out; it persists across fetches so each page continues where the
         * last ended, and doRefresh resets it.
         */
        int next = 1;

        /**
         * One page: begins a load, adds up to two type-1 items and finishes saying whether more
         * remain. With next at 5, only id 5 is added, next becomes 6, and finishLoad gets false.
         */
        @Override
        protected void fetch() {
            beginLoad(null);
            try {
                // The page stops at two items or once id 5 has been added, whichever comes first.
                for (int i = 0; i < 2 && next <= 5; i++, next++) {
                    addItem(1, new JSONObject().put("id", String.valueOf(next)));
                }
            } catch (JSONException e) {
                notifyError(e.getMessage());
                return;
            }
            finishLoad(next <= 5, null);
        }

        /**
         * Starting again at id 1 yields the first page anew, which the second test needs to reopen
         * paging.
         */
        @Override
        protected void doRefresh() {
            next = 1;
            fetch();
        }
    }

    /**
     * Only the data path is tested; no views are built, so createViewHolder returns null.
     */
    private static class VideoFactory extends FeedFactory {
        @Override
        public FeedViewHolder createViewHolder(ViewGroup parent) {
            return null;
        }

        @Override
        public FeedItem createData(JSONObject rawData) {
            final BaseEntity entity = new BaseEntity();
            entity.id = rawData.optString("id");
            // Type 1 matches the key the factory is registered under.
            return new FeedItem(1) {
                @Override
                public BaseEntity getEntity() {
                    return entity;
                }
            };
        }
    }

    /**
     * Reduces entities to their ids so lists compare as plain strings.
     */
    private static List<String> ids(List<BaseEntity> entities) {
        List<String> ids = new ArrayList<>();
        for (BaseEntity entity : entities) {
            ids.add(entity.id);
        }
        return ids;
    }

    @Test
    public void detailModePagesInACopy() {
        FeedContainer container = new FeedContainer(RuntimeEnvironment.getApplication());
        container.factoryMap.put(1, new VideoFactory());
        container.setDataLoader(new PagedLoader());
        FollowFeedDataSource source = new FollowFeedDataSource(container);
        // A one-element array lets the anonymous listener count appends.
        final int[] appended = new int[1];
        source.setListener(new FeedContract.FeedListener() {
            @Override
            public void onDataChanged(ArrayList<? extends BaseEntity> entities) {
            }

            @Override
            public void onDataAppended(ArrayList<? extends BaseEntity> entities) {
                appended[0]++;
            }

            @Override
            public void onLoadFailed() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onLoadFinished() {
            }
        });
        // Before any loadMore, the source already shows the first page, ids 1 and 2.
        assertEquals(List.of("1", "2"), ids(source.getEntities()));

        source.enterDetailMode();
        source.loadMore();
        // One loadMore adds the second page; id 5 still remains.
        assertEquals(List.of("1", "2", "3", "4"), ids(source.getEntities()));
        assertTrue(source.isLoadMoreEnabled());
        source.loadMore();
        // The third page has only id 5, so load-more turns off.
        assertEquals(List.of("1", "2", "3", "4", "5"), ids(source.getEntities()));
        assertFalse(source.isLoadMoreEnabled());
        // Each loadMore appended once: two calls, two appends.
        assertEquals(2, appended[0]);

        source.exitDetailMode();
        // The copy is dropped, and the feed's own list still holds only its first page.
        assertEquals(List.of("1", "2"), ids(source.getEntities()));
    }

    @Test
    public void detailModeEnteredAgainPagesAgain() {
        FeedContainer container = new FeedContainer(RuntimeEnvironment.getApplication());
        container.factoryMap.put(1, new VideoFactory());
        container.setDataLoader(new PagedLoader());
        FollowFeedDataSource source = new FollowFeedDataSource(container);
        source.enterDetailMode();
        source.loadMore();
        source.loadMore();
        // All five ids have been paged into the copy, with no more to load.
        assertFalse(source.isLoadMoreEnabled());
        source.exitDetailMode();

        // Refreshing the container's loader resets next to 1 and reloads the first page, so detail
        // mode starts again from ids 1 and 2 with load-more on.
        container.feedLoader.refresh();
        source.enterDetailMode();
        assertTrue(source.isLoadMoreEnabled());
        source.loadMore();
        // One loadMore gives the second page again, not id 5 from the earlier copy.
        assertEquals(List.of("1", "2", "3", "4"), ids(source.getEntities()));
    }

    @Test
    public void videoPageLoadsMoreThroughTheProvider() {
        FeedContainer container = new FeedContainer(RuntimeEnvironment.getApplication());
        container.factoryMap.put(1, new VideoFactory());
        container.setDataLoader(new PagedLoader());
        FollowFeedDataSource source = new FollowFeedDataSource(container);
        source.enterDetailMode();
        FollowFeedProvider provider = new FollowFeedProvider(source);
        VideoDataProvider.LoadMoreHandler more = provider.getLoadMoreHandler();
        final List<String> heard = new ArrayList<>();

        // PagedLoader fetches without threads, so the callback has run by the time loadMore
        // returns.
        more.loadMore(new VideoDataProvider.LoadCallback() {
            @Override
            public void onLoaded() {
                heard.add("loaded");
            }

            @Override
            public void onError() {
                heard.add("error");
            }
        });

        assertEquals(List.of("loaded"), heard);
        assertFalse(more.isLoading());
        // Four items: the first page plus one loaded page, with id 5 still left.
        assertEquals(4, provider.getItems().size());
        assertTrue(more.hasMore());
    }
}
