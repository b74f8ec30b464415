/*
 * Serves a feed's entity list and load-more requests to FeedContract listeners. In normal mode it
 * reads the shared FeedContainer. enterDetailMode switches reads to a private copy of the
 * container's list and a separate loader from createDetailLoader; that loader's callback appends
 * parsed items to the copy and notifies listeners. exitDetailMode drops both, so reads go back to
 * the container. In this class only the detail loader's callback calls the public notify methods.
 */
package com.baidu.minivideo.app.feature.follow.ui;

import com.baidu.libsubtab.RefreshState;
import com.baidu.minivideo.app.entity.BaseEntity;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedContainer;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedFactory;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedItem;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedLoader;
import com.baidu.minivideo.app.feature.follow.ui.framework.LoadResult;
import com.baidu.minivideo.app.feature.land.feed.FeedContract;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowFeedDataSource implements FeedContract {

    /**
     * Listeners in the order they were added. Duplicates are not checked, so a listener added
     * twice is notified twice and clearListener removes one entry.
     */
    private ArrayList<FeedListener> mListeners = new ArrayList<>();
    private FeedContainer feedContainer;
    /**
     * Chooses the source for isLoadMoreEnabled, getEntities and loadMore: the container when
     * false, the detail copy and detailLoader when true.
     */
    private boolean detailMode = false;
    /**
     * A separate ArrayList, so entities the detail loader appends never reach
     * feedContainer.feedData's list.
     */
    private List<BaseEntity> cachedEntities = null;
    private FeedLoader detailLoader = null;
    private boolean detailHasMore = true;

    public FollowFeedDataSource(FeedContainer feedContainer) {
        this.feedContainer = feedContainer;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        if (detailMode) {
            return detailHasMore;
        }
        return feedContainer.loadState.mHasMore;
    }

    @Override
    public List<BaseEntity> getEntities() {
        if (detailMode) {
            return cachedEntities;
        }
        return feedContainer.feedData.getBaseEntityList();
    }

    @Override
    public void loadMore() {
        if (detailMode) {
            if (detailLoader == null) {
                return;
            }
            // Both modes ask for the next page with PULL_UP_DETAIL. If the loader is missing, the
            // call does nothing.
            detailLoader.setRefreshState(RefreshState.PULL_UP_DETAIL);
            detailLoader.load();
        } else {
            if (feedContainer == null) {
                return;
            }
            if (feedContainer.feedLoader == null) {
                return;
            }
            feedContainer.feedLoader.setRefreshState(RefreshState.PULL_UP_DETAIL);
            feedContainer.feedLoader.load();
        }
    }

    @Override
    public void setListener(FeedListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void clearListener(FeedListener listener) {
        mListeners.remove(listener);
    }

    // Each notify loops over a copy: a listener may remove itself as it hears (FollowFeedProvider's
    // does), which failed the loop over the list itself.
    public void notifyLoadResult(boolean success) {
        if (success) {
            for (FeedListener l : new ArrayList<>(mListeners)) {
                l.onDataChanged(null);
            }
        } else {
            for (FeedListener l : new ArrayList<>(mListeners)) {
                l.onLoadFailed();
            }
        }
    }

    /**
     * Like notifyLoadResult, except that success is reported as onDataAppended rather than
     * onDataChanged.
     */
    public void notifyDetailLoadResult(boolean success) {
        if (success) {
            for (FeedListener l : new ArrayList<>(mListeners)) {
                l.onDataAppended(null);
            }
        } else {
            for (FeedListener l : new ArrayList<>(mListeners)) {
                l.onLoadFailed();
            }
        }
    }

    public void notifyListenersDone() {
        for (FeedListener l : new ArrayList<>(mListeners)) {
            l.onLoadFinished();
        }
    }

    /**
     * 进入详情页模式：复制当前数据，并启动一个新的加载器，用以加载更多数据
     */
    public void enterDetailMode() {
        // The flags are set before the empty check. With an empty container list, detail mode is
        // on but no copy or loader is made, and cachedEntities and detailLoader keep their earlier
        // values (null after exitDetailMode).
        detailMode = true;
        detailHasMore = true;
        List<BaseEntity> source = feedContainer.feedData.getBaseEntityList();
        int startpos = source.size();
        if (startpos <= 0) {
            return;
        }

        // 复制一份当前数据列表
        cachedEntities = new ArrayList<>();
        cachedEntities.addAll(source);
        detailLoader = feedContainer.feedLoader.createDetailLoader();
        detailLoader.setCallback(new FeedLoader.FeedLoadCallback() {
            @Override
            public void onSuccess(int type, boolean hasMore, JSONObject extra) {
                detailHasMore = hasMore;
                // Type 2 is reported as appended data and any other type as a full change; onError
                // and onFail split failures the same way.
                if (type == 2) {
                    notifyDetailLoadResult(true);
                } else {
                    notifyLoadResult(true);
                }
            }

            @Override
            public void onParseItem(int type, JSONObject data) throws JSONException {
                // The item is dropped when its type has no factory, the factory returns null, or
                // the entity is null. The cachedEntities check skips items parsed after
                // exitDetailMode has cleared the copy.
                FeedFactory factory = feedContainer.factoryMap.get(type);
                if (factory != null) {
                    FeedItem resultData = factory.createItem(data);
                    if (resultData != null && resultData.getEntity() != null && cachedEntities != null) {
                        cachedEntities.add(resultData.getEntity());
                    }
                }
            }

            @Override
            public void onError(int type, String errMsg) {
                if (type == 2) {
                    notifyDetailLoadResult(false);
                } else {
                    notifyLoadResult(false);
                }
            }

            @Override
            public void onFail(int type, String msg, int errno) {
                if (type == 2) {
                    notifyDetailLoadResult(false);
                } else {
                    notifyLoadResult(false);
                }
            }

            @Override
            public void onResult(LoadResult result) {

            }

            @Override
            public void onLoadStart(int type) {

            }
        });
    }

    /**
     * Every read goes back to the container, and the next enterDetailMode builds a fresh copy and
     * loader.
     */
    public void exitDetailMode() {
        detailMode = false;
        cachedEntities = null;
        detailLoader = null;
    }
}
