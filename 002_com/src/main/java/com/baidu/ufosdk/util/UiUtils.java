/*
 * Static helpers for views built in code: converting density-independent sizes to pixels and
 * building state-dependent colours.
 */
package com.baidu.ufosdk.util;

import android.content.Context;
import android.content.res.ColorStateList;

/** Sizes and colours for views the SDK builds in code. */
public final class UiUtils {
    private UiUtils() {
    }

    public static int dipToPx(Context context, float dip) {
        // Adding 0.5 before the int cast rounds positive sizes to the nearest pixel instead of
        // truncating. For example, 3 dip at density 1.5 is 4.5, plus 0.5 is 5.0, so the result is
        // 5 rather than 4.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Colours for the normal, pressed, focused and disabled states. */
    public static ColorStateList createColorStateList(int normal, int pressed, int focused, int disabled) {
        // ColorStateList takes the first state set that matches, so the empty set must stay last
        // as the catch-all for the normal colour.
        int[][] states = {
                {android.R.attr.state_pressed, android.R.attr.state_enabled},
                {android.R.attr.state_focused, android.R.attr.state_enabled},
                {-android.R.attr.state_enabled},
                {}
        };
        return new ColorStateList(states, new int[] {pressed, focused, disabled, normal});
    }
}
