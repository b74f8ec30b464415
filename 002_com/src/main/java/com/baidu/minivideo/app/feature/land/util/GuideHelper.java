/*
 * Turns a count into the short text shown under a detail page button.
 */
package com.baidu.minivideo.app.feature.land.util;

/**
 * The counts under the detail page's buttons: none (null, the button shows its label) for 0 or
 * less, the number below 10000, and tens of thousands with one decimal above ("1.2w", "3w").
 */
public class GuideHelper {

    public static String formatCount(long count) {
        if (count <= 0) {
            return null;
        }
        if (count < 10000) {
            return String.valueOf(count);
        }
        // Truncates to thousands, so the decimal is rounded down: 12345 gives tenths 12 and
        // "1.2w", 30999 gives 30 and "3w", and 10000 gives "1w".
        long tenths = count / 1000;
        return tenths % 10 == 0 ? (tenths / 10) + "w" : (tenths / 10) + "." + (tenths % 10) + "w";
    }
}
