/*
 * Keeps one shared list of overlay callbacks. clearAll fires each callback and then empties the
 * list, so an overlay must register again after every clear.
 */
package com.baidu.minivideo.app.feature.land.helper;

import common.callback.ClearCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail page's overlays (share guide, award, shake guide) register here; clearAll tells each
 * one to clear itself, for instance when the page scrolls on.
 */
public class OverlayManager {
    private static final OverlayManager sInstance = new OverlayManager();

    private final List<ClearCallback> callbacks = new ArrayList<>();

    public static OverlayManager getInstance() {
        return sInstance;
    }

    public void register(ClearCallback callback) {
        // Null and repeated callbacks are skipped, so each overlay is cleared only once per
        // clearAll.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregister(ClearCallback callback) {
        callbacks.remove(callback);
    }

    public void clearAll() {
        // Loops over a copy, so a callback that unregisters itself in onClear does not break the
        // iteration.
        for (ClearCallback callback : new ArrayList<>(callbacks)) {
            callback.onClear();
        }
        callbacks.clear();
    }
}
