/*
 * Remembers in a static in-memory set which keys have had the live-preview tip.
 */
package com.baidu.minivideo.app.feature.land.util;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * The live-preview tip shows once per video (by entity key) while the app runs.
 */
public class LivePreviewUtils {
    private static final Set<String> sShown = new HashSet<>();

    /**
     * canShow stays true for a key until markShown adds it, so the two calls must be paired for
     * the tip to show only once.
     */
    public static boolean canShow(String key) {
        return !TextUtils.isEmpty(key) && !sShown.contains(key);
    }

    public static void markShown(String key) {
        if (!TextUtils.isEmpty(key)) {
            sShown.add(key);
        }
    }
}
