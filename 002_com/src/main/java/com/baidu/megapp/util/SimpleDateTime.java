/*
 * Packs the six fields as two decimal digits each below the year, so comparing the longs compares
 * the fields in order.
 */
package com.baidu.megapp.util;

/**
 * A date and time to the second, ordered by time.
 */
public class SimpleDateTime implements Comparable<SimpleDateTime> {

    private final long mValue;

    public SimpleDateTime(int year, int month, int day, int hour, int minute, int second) {
        // For example, hour 13, minute 5 and second 9 end the value in 130509.
        mValue = ((((year * 100L + month) * 100 + day) * 100 + hour) * 100 + minute) * 100 + second;
    }

    @Override
    public int compareTo(SimpleDateTime other) {
        return mValue < other.mValue ? -1 : (mValue == other.mValue ? 0 : 1);
    }

    @Override
    public String toString() {
        return String.valueOf(mValue);
    }
}
