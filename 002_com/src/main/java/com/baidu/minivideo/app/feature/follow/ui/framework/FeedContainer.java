/*
 * Drives one feed. setDataLoader makes the container the loader's callback and starts the first
 * load. The loader then calls onLoadStart, onParseItem once per entry, and onSuccess or onError;
 * it may also send a LoadResult that sets the layout or the empty view. Each entry is stored raw
 * in items and, when factoryMap holds a factory for its type, also as a FeedItem in feedData,
 * which alone backs the adapter. There is no adapter until setFeedTemplateRegistry runs, so
 * notifyItemsChanged does nothing before then. setFeedAction should come before the registry,
 * since the registry passes the current action to each factory.
 */
package com.baidu.minivideo.app.feature.follow.ui.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.libsubtab.RefreshState;
import com.baidu.minivideo.app.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A feed's view: the list and its empty view. It runs its loader, keeps the items of the pages
 * loaded (item type and data), whether more pages follow, and shows the loader's layout, empty
 * view and errors. Items of a type that has a factory in factoryMap are also made into feed items
 * (feedData); once a template registry is set, the list shows those items, one row each, in the
 * holders their factories make. A pull down at the top of the list refreshes it (setPtrEnabled).
 */
public class FeedContainer extends FrameLayout implements FeedLoader.FeedLoadCallback {
    /**
     * Null until setDataLoader runs; pullToRefresh, onSuccess and resume test it for null before
     * using it.
     */
    public FeedLoader feedLoader;
    public FeedAction feedAction;
    /**
     * Every parsed entry in page order, as (item type, raw JSON). An entry is kept here even when
     * no factory makes a row of it, so feedData.items can be shorter than this list.
     */
    public final List<Pair<Integer, JSONObject>> items = new ArrayList<>();
    public final SparseArray<FeedFactory> factoryMap = new SparseArray<>();
    /**
     * Backs the adapter: row n of the list is feedData.items.get(n).
     */
    public final FeedData feedData = new FeedData();
    public final LoadState loadState = new LoadState();
    public String errorMessage;
    public final RecyclerView listView;
    public final TextView emptyView;
    private final List<LoadListener> loadListeners = new ArrayList<>();
    private FeedAdapter adapter;
    private boolean ptrEnabled = true;
    private boolean needHideView;
    private boolean needPost;
    /**
     * Y of an ACTION_DOWN that began with the list at its top; -1 when the gesture started
     * elsewhere or has already refreshed. While it is -1, moves are ignored until the next down.
     */
    private float pullStartY = -1;

    public FeedContainer(Context context) {
        this(context, null);
    }

    public FeedContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new RecyclerView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Returns false, so the list still receives the touch and scrolls; the listener only
        // watches the gesture.
        listView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                pullToRefresh(event);
                return false;
            }
        });
    }

    /** A pull of a quarter of the list's height at its top refreshes the feed, once a gesture. */
    private void pullToRefresh(MotionEvent event) {
        // Worked number: a list 800 px high needs a downward move of more than 800 / 4 = 200 px
        // from the down point. Only DOWN and MOVE are looked at, so an UP leaves pullStartY
        // unchanged until the next DOWN resets it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A down starts a pull only when the list cannot scroll up any further, that is, when
            // its first row is fully at the top.
            pullStartY = listView.canScrollVertically(-1) ? -1 : event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && pullStartY >= 0 && ptrEnabled
                && feedLoader != null && event.getY() - pullStartY > listView.getHeight() / 4f) {
            // Reset before refreshing, so the remaining moves of the same gesture cannot start a
            // second refresh.
            pullStartY = -1;
            feedLoader.refresh();
        }
    }

    /** Loads the next page once the list is scrolled to its end and more pages follow. */
    public void loadMoreAtEnd() {
        // Adds a new listener on every call, so it should be called once per container; otherwise
        // one end of the list triggers several loads.
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checked only when a scroll comes to rest. All three must hold: the list is idle,
                // the last onSuccess reported more pages, and the list cannot scroll further down.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && loadState.mHasMore
                        && !recyclerView.canScrollVertically(1)) {
                    feedLoader.load();
                }
            }
        });
    }

    public FeedAction getFeedAction() {
        return feedAction;
    }

    public void setPtrEnabled(boolean enabled) {
        ptrEnabled = enabled;
    }

    /** Whether the empty view stays hidden (the page around the list tells of an empty list). */
    public void setIsNeedHideView(boolean needHideView) {
        this.needHideView = needHideView;
    }

    /** Whether the list is told of new items on the next frame rather than at once. */
    public void setIsNeedPost(boolean needPost) {
        this.needPost = needPost;
    }

    public void addLoadListener(LoadListener listener) {
        loadListeners.add(listener);
    }

    /**
     * Takes the feed's templates (item type to factory), hands them the feed's action, and shows
     * the feed's items in the list through them.
     */
    public void setFeedTemplateRegistry(SparseArray<FeedFactory> templates) {
        // New templates replace all earlier ones. Entries parsed before this call are not made
        // into FeedItems again; only entries parsed afterwards use the new factories.
        factoryMap.clear();
        for (int i = 0; i < templates.size(); i++) {
            // Each factory gets the action set at this moment; a later setFeedAction does not
            // reach these factories.
            templates.valueAt(i).setFeedAction(feedAction);
            factoryMap.put(templates.keyAt(i), templates.valueAt(i));
        }
        // The adapter is created once; a later registry only swaps the factories behind it.
        if (adapter == null) {
            adapter = new FeedAdapter();
            // A layout manager already on the list, for example one set by a LoadResult, is kept;
            // otherwise the list gets a vertical linear layout.
            if (listView.getLayoutManager() == null) {
                listView.setLayoutManager(new LinearLayoutManager(getContext()));
            }
            listView.setAdapter(adapter);
        }
    }

    /** Drops the items of the pages loaded, as before a new feed. */
    public void reset() {
        // Clears everything a load built: the raw entries, the FeedItems (each recycled) and the
        // more-pages flag. Any stored error is dropped, so resume will not retry after a reset.
        items.clear();
        feedData.clear();
        loadState.mHasMore = false;
        errorMessage = null;
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        notifyItemsChanged();
    }

    /** Back on screen: a feed whose last load failed loads again. */
    public void resume() {
        // Only a failed last load, one whose errorMessage was set by onError and not cleared
        // since, is retried. It is retried with start(), so the retry has load type 0 and replaces
        // the items.
        if (feedLoader != null && errorMessage != null) {
            errorMessage = null;
            feedLoader.start();
        }
    }

    private void notifyItemsChanged() {
        if (adapter == null) {
            return;
        }
        if (needPost) {
            // Posted to the view's message queue, so the adapter is told on a later pass of the UI
            // thread rather than inside the current callback.
            post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void setFeedAction(FeedAction feedAction) {
        this.feedAction = feedAction;
    }

    /** Takes the feed's loader and starts its first load. */
    public void setDataLoader(FeedLoader loader) {
        feedLoader = loader;
        loader.setCallback(this);
        loader.start();
    }

    @Override
    public void onLoadStart(int type) {
        errorMessage = null;
        // The first load and a refresh replace the items; a next page appends to them.
        if (type != 2) {
            items.clear();
            // feedData.clear also recycles each FeedItem it drops.
            feedData.clear();
        }
    }

    @Override
    public void onParseItem(int type, JSONObject data) throws JSONException {
        // Every entry is kept raw whatever its type. An entry of a type with no factory, or one
        // whose factory returns null, adds no row.
        items.add(Pair.create(type, data));
        FeedFactory factory = factoryMap.get(type);
        FeedItem item = factory == null ? null : factory.createItem(data);
        if (item != null) {
            feedData.items.add(item);
        }
    }

    @Override
    public void onSuccess(int type, boolean hasMore, JSONObject extra) {
        // This flag decides whether loadMoreAtEnd may fetch another page.
        loadState.mHasMore = hasMore;
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        notifyItemsChanged();
        // Without a loader, listeners are told RefreshState.INIT.
        RefreshState state = feedLoader == null ? RefreshState.INIT : feedLoader.getRefreshState();
        // Iterates over a copy, so a listener may add listeners while it is being told.
        for (LoadListener listener : new ArrayList<>(loadListeners)) {
            listener.onLoadComplete(state, type);
        }
    }

    @Override
    public void onError(int type, String errMsg) {
        // The items and the list stay as they were; only the message is stored, so resume can
        // retry the load.
        errorMessage = errMsg;
        notifyItemsChanged();
    }

    @Override
    public void onResult(LoadResult result) {
        // An empty result drops all items and hides the list. needHideView decides whether this
        // container's empty view shows, or whether the page shows its own.
        if (result.kind == LoadResult.EMPTY) {
            items.clear();
            feedData.clear();
            loadState.mHasMore = false;
            emptyView.setText(result.text);
            // The icon goes above the text; an iconRes of 0 sets no icon.
            emptyView.setCompoundDrawablesWithIntrinsicBounds(0, result.iconRes, 0, 0);
            emptyView.setVisibility(needHideView ? View.GONE : View.VISIBLE);
            listView.setVisibility(View.GONE);
            notifyItemsChanged();
        } else {
            // Layout and grid results only change the list's layout manager and decoration; items
            // and visibility stay as they are.
            result.applyTo(listView);
        }
    }

    /** Told when a page has loaded (load type as in FeedLoader). */
    public abstract static class LoadListener {
        /**
         * Does nothing by default; a subclass overrides it.
         */
        public void onLoadComplete(RefreshState refreshState, int loadType) {
        }
    }

    /** The rows of the feed items, in the holders of their types' factories. */
    private class FeedAdapter extends RecyclerView.Adapter<FeedViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // A row's view type is its item's type, which is also that item's key in factoryMap.
            return feedData.items.get(position).getType();
        }

        @Override
        public FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Items exist only for types that had a factory when they were parsed, so viewType is
            // looked up among the registered factories.
            return factoryMap.get(viewType).createViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(FeedViewHolder holder, int position) {
            // The holder receives the item and its adapter position.
            holder.bindData(feedData.items.get(position), position);
        }

        @Override
        public int getItemCount() {
            return feedData.items.size();
        }
    }

    /** Whether more pages follow the ones loaded. */
    public static class LoadState {
        /**
         * Set by onSuccess; cleared by reset and by an empty result; read by loadMoreAtEnd.
         */
        public boolean mHasMore;
    }

    /** The feed items made from the pages loaded. */
    public static class FeedData {
        public final List<FeedItem> items = new ArrayList<>();

        /** The video entities of the items, in feed order. */
        public List<BaseEntity> getBaseEntityList() {
            // Items whose getEntity is null (no video) are skipped, so index n here is not always
            // row n of the list.
            List<BaseEntity> entities = new ArrayList<>();
            for (FeedItem item : items) {
                if (item.getEntity() != null) {
                    entities.add(item.getEntity());
                }
            }
            return entities;
        }

        void clear() {
            // Each item is recycled before it is dropped, so an item must not be used once the
            // data is cleared.
            for (FeedItem item : items) {
                item.recycle();
            }
            items.clear();
        }
    }
}
