/*
 * Keeps an insertion-ordered map from each dragged view to the view it covers. Adding a pair
 * raises the dragged view in its parent's drawing order, and clearing removes pairs by either
 * side.
 */
package com.baidu.live.drag;

import android.view.View;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The views of a room that were dragged over another view (a sticker over the room's other
 * draggable views): each pair is kept, the dragged view in front of its parent's other children,
 * until one of its views leaves the room.
 */
public class AlaDragOverlayController {
    private final Map<View, View> mPairs = new LinkedHashMap<>();

    /** dragView now lies over underView. */
    public void addOverlayPair(View dragView, View underView) {
        if (dragView == null || underView == null) {
            return;
        }
        // A view dragged again replaces its old under-view, because the map is keyed by the
        // dragged view.
        mPairs.put(dragView, underView);
        dragView.bringToFront();
    }

    /** Forgets every pair that view is part of (it left the room). */
    public void clearOverlayPair(View view) {
        // Removing through the iterator avoids a concurrent-modification failure during the scan;
        // views match by identity, and a null or unknown view removes nothing.
        Iterator<Map.Entry<View, View>> it = mPairs.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<View, View> pair = it.next();
            if (pair.getKey() == view || pair.getValue() == view) {
                it.remove();
            }
        }
    }
}
