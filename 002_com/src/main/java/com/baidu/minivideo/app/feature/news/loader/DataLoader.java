/*
 * Keeps one list of items, with a null placeholder fixed at index 0, and a loading flag that lets
 * only one refresh or loadMore run at a time. Subclasses start their fetch in doRefresh or
 * doLoadMore and insert items with addItem. They must then call onLoadResult or onLoadError to
 * clear the flag, and notifyLoadState to report hasMore to the listener.
 */
package com.baidu.minivideo.app.feature.news.loader;

import java.util.ArrayList;
import java.util.List;

/**
 * A message list's data: a subclass fetches pages in its hooks and puts what it got into the
 * list; the listener hears each page and each error. Index 0 is the list's head row (the "load
 * earlier" row, a null item), so pages go in from index 1. One load runs at a time.
 */
public abstract class DataLoader<T> {

    public interface LoadListener<T> {
        void onLoaded(List<T> items, boolean hasMore, Object extra);

        void onLoadError(String message);
    }

    /**
     * getItems returns this list as it is, so the listener and callers see the same live list.
     */
    private final List<T> items = new ArrayList<>();
    private LoadListener<T> listener;
    private boolean loading;
    private boolean hasMore = true;

    public DataLoader() {
        // The placeholder is added once here, and refresh clears only from index 1, so it stays.
        items.add(null);
    }

    public void setListener(LoadListener<T> listener) {
        this.listener = listener;
    }

    public List<T> getItems() {
        return items;
    }

    public boolean hasMore() {
        return hasMore;
    }

    /** The first page, or the newest again: the list starts over. */
    public void refresh() {
        if (loading) {
            return;
        }
        loading = true;
        // Clearing the subList drops everything after the head; with only the head present the
        // range is empty and nothing changes.
        items.subList(1, items.size()).clear();
        hasMore = true;
        doRefresh();
    }

    /** The next page, while there is one. */
    public void loadMore() {
        // Once a page reports hasMore false, further loadMore calls are ignored until refresh sets
        // it back to true.
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        doLoadMore();
    }

    protected abstract void doLoad();

    protected abstract void doRefresh();

    protected abstract void doLoadMore();

    /** A page's answer came: the load is over. */
    protected void onLoadResult(Object result) {
        // Only clears the loading flag and does not store the result, so a subclass that overrides
        // this must call super or loading stays set and blocks every later load.
        loading = false;
    }

    protected void onLoadError(String message) {
        loading = false;
        if (listener != null) {
            listener.onLoadError(message);
        }
    }

    protected void addItem(int index, T item) {
        // Index 0 holds the head, so pages insert from index 1; an index past the list size throws
        // IndexOutOfBoundsException.
        items.add(index, item);
    }

    /** The page is in: whether more pages follow. */
    protected void notifyLoadState(boolean hasMore, Object extra) {
        this.hasMore = hasMore;
        if (listener != null) {
            listener.onLoaded(items, hasMore, extra);
        }
    }
}
