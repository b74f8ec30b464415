/*
 * Exposes a feed item's root view through one getter, leaving implementers to choose which view
 * that is.
 */
package com.baidu.minivideo.app.feature.land.adapter;

import android.view.View;

/**
 * An item of the immersive detail feed: its root view holds the video page's own buttons, which
 * the bottom bar's taps are handed to.
 */
public interface ImmersionItem {
    View getRootView();
}
