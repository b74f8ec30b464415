/*
 * Formats a millisecond span as zero-padded hours, minutes and seconds. Any sub-second rest is
 * dropped, and negative spans show as 00:00:00.
 */
package com.baidu.tieba.ala.utils;

import java.util.Locale;

/**
 * Time texts of the live pages.
 */
public class TimeTools {
    /**
     * A countdown in milliseconds as "HH:mm:ss", for example 3,725,000 gives "01:02:05".
     */
    public static String getCountTimeByLong(long millis) {
        long seconds = Math.max(0, millis / 1000);
        // Hours are not capped: 360,000,000 ms gives 360,000 seconds and shows as "100:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
