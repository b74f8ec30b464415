package com.baidu.minivideo.app.feature.follow.ui.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.minivideo.app.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A feed's view: the list and its empty view. It runs its loader, keeps the items of the pages
 * loaded (item type and data), whether more pages follow, and shows the loader's layout, empty
 * view and errors. Items of a type that has a factory in factoryMap are also made into feed items
 * (feedData).
 */
public class FeedContainer extends FrameLayout implements FeedLoader.FeedLoadCallback {
    public FeedLoader feedLoader;
    public FeedAction feedAction;
    public final List<Pair<Integer, JSONObject>> items = new ArrayList<>();
    public final SparseArray<FeedFactory> factoryMap = new SparseArray<>();
    public final FeedData feedData = new FeedData();
    public final LoadState loadState = new LoadState();
    public String errorMessage;
    public final RecyclerView listView;
    public final TextView emptyView;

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
            feedData.clear();
        }
    }

    @Override
    public void onParseItem(int type, JSONObject data) throws JSONException {
        items.add(Pair.create(type, data));
        FeedFactory factory = factoryMap.get(type);
        FeedItem item = factory == null ? null : factory.createItem(data);
        if (item != null) {
            feedData.items.add(item);
        }
    }

    @Override
    public void onSuccess(int type, boolean hasMore, JSONObject extra) {
        loadState.mHasMore = hasMore;
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(int type, String errMsg) {
        errorMessage = errMsg;
    }

    @Override
    public void onResult(LoadResult result) {
        if (result.kind == LoadResult.EMPTY) {
            items.clear();
            feedData.clear();
            loadState.mHasMore = false;
            emptyView.setText(result.text);
            emptyView.setCompoundDrawablesWithIntrinsicBounds(0, result.iconRes, 0, 0);
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            result.applyTo(listView);
        }
    }

    /** Whether more pages follow the ones loaded. */
    public static class LoadState {
        public boolean mHasMore;
    }

    /** The feed items made from the pages loaded. */
    public static class FeedData {
        public final List<FeedItem> items = new ArrayList<>();

        /** The video entities of the items, in feed order. */
        public List<BaseEntity> getBaseEntityList() {
            List<BaseEntity> entities = new ArrayList<>();
            for (FeedItem item : items) {
                if (item.getEntity() != null) {
                    entities.add(item.getEntity());
                }
            }
            return entities;
        }

        void clear() {
            for (FeedItem item : items) {
                item.recycle();
            }
            items.clear();
        }
    }
}
