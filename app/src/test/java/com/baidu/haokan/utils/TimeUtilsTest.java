/*
 * Checks TimeUtils' two formatters against fixed inputs. One turns a second count, given as a
 * String or a number, into a duration string. The other turns an epoch-millisecond timestamp into
 * the mini-video relative text by comparing it with the current clock.
 */
package com.baidu.haokan.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {
    /** Seconds as mm:ss (hh:mm:ss from an hour); bad input gives 00:00, empty gives "". */
    @Test
    public void durations() {
        // 65 s is 1 min 5 s, and each part is zero-padded to two digits.
        assertEquals("01:05", TimeUtils.convertSecondsToDuration("65"));
        // 3661 = 3600 + 60 + 1; once an hour is reached, the hour field is unpadded while minutes
        // and seconds stay at two digits.
        assertEquals("1:01:01", TimeUtils.convertSecondsToDuration(3661));
        assertEquals("00:00", TimeUtils.convertSecondsToDuration("x"));
        assertEquals("", TimeUtils.convertSecondsToDuration(""));
    }

    /** Relative times for recent moments, a date for older ones. */
    @Test
    public void relativeTimes() {
        // All offsets come from this one clock reading, and each lies an extra second past its
        // bucket boundary. This keeps it clear of the edge when TimeUtils compares it with its own
        // later reading.
        long now = System.currentTimeMillis();
        assertEquals("刚刚", TimeUtils.convertTimeToFormatForMiniVideo(now - 10_000));
        assertEquals("5分钟前", TimeUtils.convertTimeToFormatForMiniVideo(now - 5 * 60_000 - 1_000));
        assertEquals("3小时前", TimeUtils.convertTimeToFormatForMiniVideo(now - 3 * 3_600_000 - 1_000));
        assertEquals("2天前", TimeUtils.convertTimeToFormatForMiniVideo(now - 2 * 86_400_000L - 1_000));
        // GregorianCalendar months are zero-based, so 1 is February; a moment years old is shown
        // as a yyyy-MM-dd date.
        assertEquals("2001-02-03", TimeUtils.convertTimeToFormatForMiniVideo(
                new java.util.GregorianCalendar(2001, 1, 3, 12, 0).getTimeInMillis()));
    }
}
