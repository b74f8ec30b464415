/*
 * Base of a feed's rows: it carries only the type that selects its factory and holder. A subclass
 * adds its data, may return a video entity for FeedData.getBaseEntityList, and frees its resources
 * in recycle when FeedData is cleared.
 */
package com.baidu.minivideo.app.feature.follow.ui.framework;

import com.baidu.minivideo.app.entity.BaseEntity;

/**
 * One item of a feed: its type (the key of the factory that made it and shows it) and its data,
 * in a subclass.
 */
public class FeedItem {
    private final int type;

    public FeedItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** The video entity the item shows; an item that shows no video has none. */
    public BaseEntity getEntity() {
        return null;
    }

    /** Frees what the item holds once it leaves the feed; a subclass frees its own. */
    public void recycle() {
    }
}
