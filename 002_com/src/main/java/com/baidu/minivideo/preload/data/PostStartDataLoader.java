/*
 * Gives one shared instance whose load() only asks FeedPreloader's shared instance to start its
 * preload; no data is kept here.
 */
package com.baidu.minivideo.preload.data;

import com.baidu.yinbo.app.feature.index.feed.preload.FeedPreloader;

/**
 * Data that the app loads shortly after start, once the first screen is up: the index feed's
 * first page.
 */
public class PostStartDataLoader {
    private static final PostStartDataLoader INSTANCE = new PostStartDataLoader();

    public static PostStartDataLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Returns at once with no result, so callers can't tell whether the preload worked.
     */
    public void load() {
        FeedPreloader.getInstance().preload();
    }
}
