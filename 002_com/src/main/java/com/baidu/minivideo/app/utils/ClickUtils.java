/*
 * Throttles taps by elapsed time. isFastClick compares the monotonic clock with one static
 * last-tap time, which every caller and every interval share.
 */
package com.baidu.minivideo.app.utils;

import android.os.SystemClock;

/**
 * Tells a repeated tap from a new one: a tap within the interval after the last accepted tap is
 * "fast" and callers drop it.
 */
public class ClickUtils {
    private static final long DOUBLE_CLICK_INTERVAL = 500L;

    private static long sLastClickTime;

    public static boolean isFastDoubleClick() {
        return isFastClick(DOUBLE_CLICK_INTERVAL);
    }

    public static synchronized boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        // A first tap (time 0) or a clock behind the stored time is never fast. With interval 500
        // and last tap 1000, a tap at 1400 is fast and 1000 stays stored.
        if (sLastClickTime > 0 && now >= sLastClickTime && now - sLastClickTime < interval) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
