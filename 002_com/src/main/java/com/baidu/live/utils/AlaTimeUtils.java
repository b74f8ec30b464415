/*
 * Formats durations for display in live rooms.
 */
package com.baidu.live.utils;

import java.util.Locale;

/** Time texts of the live rooms. */
public class AlaTimeUtils {
    /** A duration in milliseconds as minutes and seconds, "mm:ss" (e.g. 120000 is "02:00"). */
    public static String convertMills(long mills) {
        // Negative input counts as 0, and sub-second parts are dropped (1999 ms is "00:01");
        // minutes never wrap into hours, so 3,723,000 ms is "62:03".
        long seconds = Math.max(0, mills) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
