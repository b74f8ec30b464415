/*
 * Formats second-based timestamps for display, converts dp to pixels, reads the status bar height
 * and filters rapid repeat clicks. The time methods multiply seconds by 1000 to get milliseconds
 * and format in the device's default time zone and locale. isFastDoubleClick keeps the previous
 * click time in one static field shared by every caller, and synchronizes so that concurrent taps
 * update it in turn.
 */
package com.baidu.sumeru.implugin.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts of the IM plug-in.
 */
public class TimeUtil {

    /**
     * A message time (seconds) as shown on a pushed card: "HH:mm" today, "MM-dd HH:mm" on another
     * day of this year, "yyyy-MM-dd HH:mm" before.
     */
    public static String getPushTime(Context context, long msgTimeSeconds) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(msgTimeSeconds * 1000L);
        String pattern;
        // Year is compared before day of year, so a message on this same date last year still gets
        // the full yyyy-MM-dd HH:mm pattern.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(then.getTimeInMillis()));
    }

    /** Pixels of a length in dp on this screen. */
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The status bar's height in pixels (the system's status_bar_height, 0 without one). */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** A time in seconds as "yyyy-MM-dd HH:mm". */
    public static String getTime(Context context, long timeSeconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(timeSeconds * 1000L));
    }

    /**
     * Starts far in the past so the first click is never fast; half of MIN_VALUE keeps now minus
     * it from overflowing.
     */
    private static long sLastClickTime = Long.MIN_VALUE / 2;

    /** Whether this click comes within 500 ms of the previous one (a double tap to ignore). */
    public static synchronized boolean isFastDoubleClick() {
        long now = android.os.SystemClock.elapsedRealtime();
        // Clicks at 1000 ms and 1400 ms differ by 400 ms, which is under 500, so the second is
        // fast. The time is stored either way, so taps 400 ms apart are all fast after the first.
        boolean fast = now - sLastClickTime < 500;
        sLastClickTime = now;
        return fast;
    }
}
