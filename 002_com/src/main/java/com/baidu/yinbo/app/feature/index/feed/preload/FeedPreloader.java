/*
 * Prefetches the index feed's first page and keeps its JSON in preferences for IndexFeedLoader's
 * first load. A flag marks that today's page is stored, and onNewDay clears it so the next preload
 * fetches again. preload is skipped while the flag is set or no API client exists. The stored page
 * is only ever overwritten here, never removed, so getPreloadedPage keeps returning the last one
 * across days.
 */
package com.baidu.yinbo.app.feature.index.feed.preload;

import android.util.Pair;

import com.baidu.hao123.framework.utils.PreferenceUtils;

import common.network.mvideo.MVideoCallback;
import common.network.mvideo.MVideoClient;
import common.network.mvideo.MVideoRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the first page of the index feed ahead of the index tab, at most once a day, and keeps
 * the answer for the tab to show first.
 */
public class FeedPreloader {
    private static final String KEY_PRELOADED = "feed_preloaded_today";
    private static final String KEY_FEED = "feed_preload_data";
    private static final FeedPreloader INSTANCE = new FeedPreloader();

    public static FeedPreloader getInstance() {
        return INSTANCE;
    }

    /** A new day: today's page has not been fetched yet. */
    public void onNewDay() {
        PreferenceUtils.putBoolean(KEY_PRELOADED, false);
    }

    /** The page that the last preload kept (null: none). */
    public JSONObject getPreloadedPage() {
        String kept = PreferenceUtils.getString(KEY_FEED, "");
        try {
            // An empty stored value and unparsable text both give null, so callers see either a
            // parsed object or null.
            return kept.isEmpty() ? null : new JSONObject(kept);
        } catch (JSONException e) {
            return null;
        }
    }

    public void preload() {
        // Without a client the call is skipped and the flag stays false, so a later preload can
        // still try the same day.
        if (PreferenceUtils.getBoolean(KEY_PRELOADED, false) || MVideoClient.getInstance() == null) {
            return;
        }
        MVideoClient.getInstance().call(new MVideoRequest() {
            @Override
            public String getApiName() {
                return "feed/index";
            }

            @Override
            public List<Pair<String, String>> getParameters() {
                List<Pair<String, String>> params = new ArrayList<>();
                params.add(Pair.create("refresh_type", "preload"));
                return params;
            }
        }, new MVideoCallback() {
            @Override
            public void onResponse(JSONObject response) {
                PreferenceUtils.putString(KEY_FEED, response.toString());
                // The flag is set only after the page is stored. A failure leaves it false, so the
                // next preload retries.
                PreferenceUtils.putBoolean(KEY_PRELOADED, true);
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }
}
