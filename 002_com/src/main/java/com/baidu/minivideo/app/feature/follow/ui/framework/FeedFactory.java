/*
 * Turns one JSON entry into a FeedItem and makes the holders that show it. FeedContainer keys
 * factories by item type, gives each one the feed's action, calls createItem once per parsed
 * entry, and calls createViewHolder whenever the list needs a new row of that type.
 */
package com.baidu.minivideo.app.feature.follow.ui.framework;

import android.view.ViewGroup;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One template of a feed: makes the items of its type from the page's JSON and the holders that
 * show them. The feed hands it its action.
 */
public abstract class FeedFactory {
    private FeedAction feedAction;

    public FeedAction getFeedAction() {
        return feedAction;
    }

    public void setFeedAction(FeedAction feedAction) {
        this.feedAction = feedAction;
    }

    public abstract FeedViewHolder createViewHolder(ViewGroup parent);

    @Nullable
    public abstract FeedItem createData(@Nullable JSONObject rawData) throws JSONException;

    /** The item for one entry of a page. */
    @Nullable
    public FeedItem createItem(@Nullable JSONObject rawData) throws JSONException {
        // Passes straight to createData; a null result means the entry gets no row.
        return createData(rawData);
    }
}
