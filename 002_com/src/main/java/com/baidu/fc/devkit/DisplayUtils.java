/*
 * Converts density-independent pixels to physical pixels for the current screen.
 */
package com.baidu.fc.devkit;

import android.content.Context;

/** Screen-size helpers of the ad SDK. */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3dip at density 1.5 is 4.5, plus
        // 0.5 gives 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
