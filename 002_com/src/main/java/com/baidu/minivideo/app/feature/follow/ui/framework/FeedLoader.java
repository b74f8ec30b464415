package com.baidu.minivideo.app.feature.follow.ui.framework;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A feed's data source: a subclass requests a page in its hooks and hands what it parsed to the
 * callback (the feed container). Load types: 0 first load, 1 refresh, 2 next page.
 */
public abstract class FeedLoader {

    public interface FeedLoadCallback {
        void onLoadStart(int type);

        void onParseItem(int type, JSONObject data) throws JSONException;

        void onSuccess(int type, boolean hasMore, JSONObject extra);

        void onError(int type, String errMsg);

        void onResult(LoadResult result);
    }

    private FeedLoadCallback callback;
    private int loadType;

    public void setCallback(FeedLoadCallback callback) {
        this.callback = callback;
    }

    public int getLoadType() {
        return loadType;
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

    protected void beginLoad(JSONObject response) {
        if (callback != null) {
            callback.onLoadStart(loadType);
        }
    }

    protected void addItem(int type, JSONObject data) throws JSONException {
        if (callback != null) {
            callback.onParseItem(type, data);
        }
    }

    protected void finishLoad(boolean hasMore, JSONObject extra) {
        if (callback != null) {
            callback.onSuccess(loadType, hasMore, extra);
        }
    }

    protected void notifyError(String errMsg) {
        if (callback != null) {
            callback.onError(loadType, errMsg);
        }
    }

    protected void addLoadResult(LoadResult result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    protected void showEmpty(String text, int iconRes) {
        addLoadResult(LoadResult.ofEmpty(text, iconRes));
    }
}
