package com.baidu.minivideo.utils;

import java.util.Calendar;

/**
 * Date comparisons in the device's time zone.
 */
public final class DateUtils2 {
    private DateUtils2() {
    }

    public static boolean isDifferentDay(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        return a.get(Calendar.YEAR) != b.get(Calendar.YEAR)
                || a.get(Calendar.DAY_OF_YEAR) != b.get(Calendar.DAY_OF_YEAR);
    }
}
