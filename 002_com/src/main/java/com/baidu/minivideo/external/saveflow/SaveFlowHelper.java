/*
 * Answers every free-data question with a fixed value: no plan in use, none bound, and each URL
 * returned exactly as passed.
 */
package com.baidu.minivideo.external.saveflow;

import android.content.Context;

/**
 * Stand-in for the carrier's free-data ("save flow") service, which this build does not have: no
 * carrier plan is ever found or bound, so the state reads off and video URLs are played as given
 * (a bound plan would have the carrier rewrite them to its free-data proxy).
 */
public class SaveFlowHelper {
    /**
     * One shared instance that holds no state.
     */
    private static final SaveFlowHelper INSTANCE = new SaveFlowHelper();

    public static SaveFlowHelper getInstance() {
        return INSTANCE;
    }

    /** Whether the network in use is under a free-data plan. */
    public boolean isSaveFlow() {
        return false;
    }

    /** Whether the user has bound a free-data plan. */
    public boolean isSaveFlowBound() {
        return false;
    }

    /** The URL to fetch a video through: unchanged while no plan is in use. */
    public String convertUrl(Context context, String url) {
        // The context is never read, and a null URL comes back as null.
        return url;
    }
}
