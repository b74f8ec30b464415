/*
 * start, refresh, load and restart each record a load type and then call a hook that fetches a
 * page. The subclass reports that page through beginLoad, addItem for each entry, and then
 * finishLoad or notifyError; it sends layout or empty results through addLoadResult. Each report
 * goes to target() along with the load type current at that moment. target() is the callback of a
 * waiting detail loader if there is one, otherwise this loader's own. detailCallback is cleared
 * when a page ends or fails, so a source serves one detail request at a time.
 */
package com.baidu.minivideo.app.feature.follow.ui.framework;

import com.baidu.libsubtab.RefreshState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A feed's data source: a subclass requests a page in its hooks and hands what it parsed to the
 * callback (the feed container). Load types: 0 first load, 1 refresh, 2 next page. A detail loader
 * made from it fetches the next pages the same way and hands them to its own callback.
 */
public abstract class FeedLoader {

    public interface FeedLoadCallback {
        void onLoadStart(int type);

        void onParseItem(int type, JSONObject data) throws JSONException;

        void onSuccess(int type, boolean hasMore, JSONObject extra);

        void onError(int type, String errMsg);

        void onResult(LoadResult result);

        /** A page the server refused (errno); told as an error unless the callback wants more. */
        default void onFail(int type, String msg, int errno) {
            onError(type, msg);
        }
    }

    private FeedLoadCallback callback;
    /**
     * The last type requested. A page's callbacks read it when they fire, so a new request made
     * before an answer arrives changes the type that answer carries.
     */
    private int loadType;
    private RefreshState refreshState = RefreshState.INIT;
    /** The callback of the detail loader whose page is being fetched, until it is answered. */
    private FeedLoadCallback detailCallback;

    public void setCallback(FeedLoadCallback callback) {
        this.callback = callback;
    }

    public int getLoadType() {
        return loadType;
    }

    public RefreshState getRefreshState() {
        return refreshState;
    }

    public void setRefreshState(RefreshState refreshState) {
        this.refreshState = refreshState;
    }

    /**
     * A loader for the detail page: each page it loads is this loader's next page (same request
     * and cursor), handed to the detail loader's callback instead of this loader's.
     */
    public FeedLoader createDetailLoader() {
        final FeedLoader source = this;
        return new FeedLoader() {
            @Override
            protected void fetch() {
                // Parks the detail loader's own callback on the source, so the source's next page
                // goes to it. The cast is needed because an unqualified callback inside this
                // anonymous subclass would resolve to the source's private field, not this
                // loader's.
                source.detailCallback = ((FeedLoader) this).callback;
                // The source takes on the detail loader's refresh state before it loads.
                source.setRefreshState(getRefreshState());
                // Always asks for the source's next page (type 2 on the source), whether the
                // detail loader was started or refreshed.
                source.load();
            }

            @Override
            protected void doRefresh() {
                fetch();
            }
        };
    }

    private FeedLoadCallback target() {
        // A waiting detail request takes priority, so while it is set the source's own container
        // hears nothing of the pages.
        return detailCallback != null ? detailCallback : callback;
    }

    /** First load. */
    public void start() {
        loadType = 0;
        fetch();
    }

    public void refresh() {
        loadType = 1;
        doRefresh();
    }

    /** Next page. */
    public void load() {
        loadType = 2;
        loadMore();
    }

    protected abstract void fetch();

    protected abstract void doRefresh();

    protected void loadMore() {
        fetch();
    }

    /** Loads the feed anew from its first page (the first load's type). */
    public void restart() {
        loadType = 0;
        restartFeed();
    }

    protected void restartFeed() {
        fetch();
    }

    protected void beginLoad(JSONObject response) {
        FeedLoadCallback target = target();
        if (target != null) {
            target.onLoadStart(loadType);
        }
    }

    protected void addItem(int type, JSONObject data) throws JSONException {
        FeedLoadCallback target = target();
        if (target != null) {
            target.onParseItem(type, data);
        }
    }

    /** Ends the page; a detail loader's page is answered with it. */
    protected void finishLoad(boolean hasMore, JSONObject extra) {
        FeedLoadCallback target = target();
        // Cleared before the callback runs, so a page requested from inside onSuccess goes to the
        // own callback unless a detail loader fetches again.
        detailCallback = null;
        if (target != null) {
            target.onSuccess(loadType, hasMore, extra);
        }
    }

    protected void notifyError(String errMsg) {
        FeedLoadCallback target = target();
        // Cleared on failure as well, so a detail request ends with either success or error, never
        // both.
        detailCallback = null;
        if (target != null) {
            target.onError(loadType, errMsg);
        }
    }

    protected void addLoadResult(LoadResult result) {
        // Does not clear detailCallback, so the page's later finishLoad or notifyError still
        // reaches the same callback.
        FeedLoadCallback target = target();
        if (target != null) {
            target.onResult(result);
        }
    }

    protected void showEmpty(String text, int iconRes) {
        addLoadResult(LoadResult.ofEmpty(text, iconRes));
    }
}
