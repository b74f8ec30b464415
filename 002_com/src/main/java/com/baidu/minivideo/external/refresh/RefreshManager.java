/*
 * Singleton registry in two sparse arrays keyed by feed index: one holds the feed, the other its
 * last reported status. An index never reported reads as idle. Neither array is synchronized.
 */
package com.baidu.minivideo.external.refresh;

import android.util.SparseArray;
import android.util.SparseIntArray;

/**
 * Refreshes the home feeds by number. A feed registers under its index; request asks the feed of
 * an index to refresh, and the feed reports through the request's callback. handleResult hands a
 * refresh's result on to the feed of the index it names, and handleStatus keeps the status of
 * an index: while it is STATUS_REFRESHING, a request for that index is not handed on again.
 */
public class RefreshManager {
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_REFRESHING = 1;

    private static final RefreshManager INSTANCE = new RefreshManager();

    private final SparseArray<Refreshable> feeds = new SparseArray<>();
    private final SparseIntArray statuses = new SparseIntArray();

    public static RefreshManager getInstance() {
        return INSTANCE;
    }

    /** What a refresh reports: whether data came, its result, and its status as it changes. */
    public interface Callback {
        void onDataLoaded(boolean isHasData);

        void onResult(int index, boolean scrollToTop, boolean isUp);

        void onStatusChanged(int status, boolean isUp);
    }

    /** A feed that refreshes when asked. */
    public interface Refreshable {
        void refresh(int index, Callback callback);

        /** A refresh of this feed has ended: scrolls to its top when scrollToTop is set. */
        void onRefreshResult(boolean scrollToTop, boolean isUp);
    }

    /** Registers the feed of an index, in place of the one registered before. */
    public void register(int index, Refreshable feed) {
        feeds.put(index, feed);
        // A new feed starts with no recorded status, which request reads as idle, so an old
        // refreshing mark cannot block it.
        statuses.delete(index);
    }

    public void request(int index, Callback callback) {
        Refreshable feed = feeds.get(index);
        // A missing feed or an index marked refreshing drops the request silently, and its
        // callback is never called.
        if (feed != null && statuses.get(index, STATUS_IDLE) != STATUS_REFRESHING) {
            feed.refresh(index, callback);
        }
    }

    public static void handleResult(int index, boolean scrollToTop, boolean isUp) {
        // A result for an index with no registered feed is dropped.
        Refreshable feed = INSTANCE.feeds.get(index);
        if (feed != null) {
            feed.onRefreshResult(scrollToTop, isUp);
        }
    }

    public static void handleStatus(int index, int status, boolean isUp, boolean fromClick) {
        // Only the status is stored; isUp and fromClick are unused. Any value other than
        // STATUS_REFRESHING unblocks requests for the index.
        INSTANCE.statuses.put(index, status);
    }
}
