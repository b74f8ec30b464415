/*
 * Defines how a paged feed source exposes its entity list, loads further pages on demand and
 * reports loading events to a single FeedListener.
 */
package com.baidu.minivideo.app.feature.land.feed;

import androidx.annotation.Nullable;

import com.baidu.minivideo.app.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public interface FeedContract {

    void setListener(FeedListener listener);

    void clearListener(FeedListener listener);

    void loadMore();

    boolean isLoadMoreEnabled();

    public interface FeedListener {
        void onDataChanged(@Nullable ArrayList<? extends BaseEntity> entities);

        /**
         * Data captured and will be appended to existing data.
         */
        void onDataAppended(@Nullable ArrayList<? extends BaseEntity> entities);

        void onLoadFailed();

        void onStart();

        void onLoadFinished();
    }

    /**
     * FeedPresenter returns its live list here, so later appends show up in a list a caller
     * already holds.
     */
    List<? extends BaseEntity> getEntities();
}
