/*
 * Static helpers. The like-guide flag is one boolean that stays true in preferences once it is
 * marked, and each track method writes one fixed info line.
 */
package com.baidu.minivideo.app.feature.land.helper;

import android.util.Log;

import common.utils.SharedPrefsHelper;

/**
 * The detail page's own events (a like, the weak praise guide) and whether the like guide was
 * shown (kept in bdmv_prefs_land). The statistics SDK is not in the program, so events go to the
 * log under "LandTracker".
 */
public class LandTracker {
    private static final String TAG = "LandTracker";
    /**
     * The same file as LandSettings.PREFS, so the guide flag sits beside the page's other
     * settings.
     */
    private static final String PREFS = "bdmv_prefs_land";
    private static final String KEY_LIKE_GUIDE = "like_guide_shown";

    /**
     * False until markLikeGuideShown has run once; nothing here resets it.
     */
    public static boolean isLikeGuideShown() {
        return SharedPrefsHelper.getBooleanWithDefault(PREFS, KEY_LIKE_GUIDE, false);
    }

    /**
     * Call after the guide is shown, so isLikeGuideShown returns true from then on.
     */
    public static void markLikeGuideShown() {
        SharedPrefsHelper.putBoolean(PREFS, KEY_LIKE_GUIDE, true);
    }

    public static void trackLike() {
        Log.i(TAG, "like");
    }

    public static void trackWeakGuideShow() {
        Log.i(TAG, "weak_praise_guide display");
    }

    public static void trackWeakGuideClose() {
        Log.i(TAG, "weak_praise_guide close");
    }
}
