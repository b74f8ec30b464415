/*
 * Splits milliseconds into hours, minutes and seconds by integer division, dropping any leftover
 * fraction. The long form clamps to int and then uses the int form.
 */
package com.baidu.minivideo.utils;

import java.util.Locale;

/**
 * Formats of times shown by the player.
 */
public class TimeUtil {

    /** A duration in milliseconds as "mm:ss", or "h:mm:ss" from one hour on; 15000 gives "00:15". */
    public static String formatDuration(int millis) {
        // Negative input counts as zero, and partial seconds are cut off, so 1999 gives 1 second.
        int totalSeconds = Math.max(0, millis) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds / 60 % 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public static String formatDuration(long millis) {
        // Longer durations are capped at Integer.MAX_VALUE, which is shown as 596:31:23.
        return formatDuration((int) Math.min(millis, Integer.MAX_VALUE));
    }
}
