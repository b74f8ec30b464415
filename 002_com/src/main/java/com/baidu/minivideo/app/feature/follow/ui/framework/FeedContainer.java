package com.baidu.minivideo.app.feature.follow.ui.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A feed's view: the list and its empty view. It runs its loader, keeps the items of the pages
 * loaded (item type and data), whether more pages follow, and shows the loader's layout, empty
 * view and errors.
 */
public class FeedContainer extends FrameLayout implements FeedLoader.FeedLoadCallback {
    public FeedLoader feedLoader;
    public FeedAction feedAction;
    public final List<Pair<Integer, JSONObject>> items = new ArrayList<>();
    public boolean hasMore;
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
        }
    }

    @Override
    public void onParseItem(int type, JSONObject data) {
        items.add(Pair.create(type, data));
    }

    @Override
    public void onSuccess(int type, boolean hasMore, JSONObject extra) {
        this.hasMore = hasMore;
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
            hasMore = false;
            emptyView.setText(result.text);
            emptyView.setCompoundDrawablesWithIntrinsicBounds(0, result.iconRes, 0, 0);
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            result.applyTo(listView);
        }
    }
}
