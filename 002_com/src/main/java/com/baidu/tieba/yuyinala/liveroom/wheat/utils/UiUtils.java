/*
 * Converts dp to whole pixels using the screen density.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.utils;

import android.content.Context;

/**
 * Size conversions for the mic-seat views.
 */
public class UiUtils {
    public static int dp2px(float dp, Context context) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 20dp at density 2.625 is
        // 52.5, plus 0.5 is 53.0, cast to 53.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
