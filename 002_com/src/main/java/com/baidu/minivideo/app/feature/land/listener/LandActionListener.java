/*
 * One callback that receives both the adapter item and its entity, so the page need not look
 * either one up.
 */
package com.baidu.minivideo.app.feature.land.listener;

import com.baidu.minivideo.app.entity.BaseEntity;
import com.baidu.minivideo.app.feature.land.adapter.AdapterItem;

/**
 * What a detail page's title hands to its page: a tap on the video's topic tag.
 */
public interface LandActionListener {
    void onTagClick(AdapterItem item, BaseEntity entity);
}
