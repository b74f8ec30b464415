/*
 * Formats millisecond and second counts as clock-style durations, turns epoch-millisecond
 * timestamps into relative labels or pattern-formatted dates, and offers a few calendar helpers.
 * Each relative-label method computes whole seconds elapsed since the timestamp and picks a bucket
 * by range. Older times fall back to parseTimeFormat, and the mini-video variant first asks
 * isInSameYear which pattern to use. No state is shared: every call builds its own Formatter,
 * SimpleDateFormat or Calendar, so calls need no particular order.
 */
package com.baidu.haokan.utils;

import android.text.TextUtils;

import com.baidu.hao123.framework.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 
 * Helpers for formatting times and durations
 *
 */
public class TimeUtils {

    public static final int MILLISECOND_PER_SECOND = 1000;
    public static final int MILLISECOND_PER_MINUTE = 60 * MILLISECOND_PER_SECOND;
    public static final int MILLISECOND_PER_HOUR = 60 * MILLISECOND_PER_MINUTE;
    /**
     * 24 hours is 86,400,000 ms, which still fits in an int.
     */
    public static final int MILLISECOND_PER_DAY = 24 * MILLISECOND_PER_HOUR;

    /**
     * convert milliseconds to time like '12:03'
     * 
     * @param milliseconds time
     * @return time string
     */
    public static String stringForTime(int milliseconds) {
        // Non-positive input or a full day or more yields 00:00, so the hours computed below never
        // exceed 23.
        if (milliseconds <= 0 || milliseconds >= MILLISECOND_PER_DAY) {
            return "00:00";
        }

        // Integer division drops leftover milliseconds; for example 3,723,500 ms gives 3723 s,
        // which is 1 hour, 2 minutes and 3 seconds.
        int totalSeconds = milliseconds / MILLISECOND_PER_SECOND;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        // The hour field appears only when nonzero and is unpadded, giving 1:02:03; otherwise
        // 65,000 ms gives 01:05.
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * Months are counted as 30 days and years as 360 days, since 31104000 is 360 times 86400; for
     * example an interval of 90,000 s falls in the day bucket and gives 1 plus the day suffix. A
     * future timestamp makes the interval negative, matches no branch and keeps the initial label.
     */
    public static String convertTimeToFormat(long time) {
        String timeStr = "现在";
        long curTime = System.currentTimeMillis();
        long interval = (curTime - time) / 1000;
        if (interval < (60) && interval >= 0) {
            timeStr = "现在";
        } else if (interval >= (60) && interval < (3600)) {
            timeStr = interval / (60) + "分钟前";
        } else if (interval >= (3600) && interval < (86400)) {
            timeStr = interval / (3600) + "小时前";
        } else if (interval >= (86400) && interval < (2592000)) {
            timeStr = interval / (3600) / 24 + "天前";
        } else if (interval >= (2592000) && interval < (31104000)) {
            timeStr = interval / (3600) / 24 / 30 + "个月前";
        } else if (interval >= (31104000)) {
            timeStr = interval / (3600) / 24 / 30 / 12 + "年前";
        }

        return timeStr;
    }
    /**
     * Past 30 days the result is a date, month-day when now and the timestamp share a calendar
     * year, otherwise the full year-month-day. A future timestamp skips every relative bucket and
     * is also formatted as a date.
     */
    public static String convertTimeToFormatForMiniVideo(long time) {
        String timeStr = "刚刚";
        long curTime = System.currentTimeMillis();
        long interval = (curTime - time) / 1000;
        if (interval < (60) && interval >= 0) {
            timeStr = "刚刚";
        } else if (interval >= (60) && interval < (3600)) {
            timeStr = interval / (60) + "分钟前";
        } else if (interval >= (3600) && interval < (86400)) {
            timeStr = interval / (3600) + "小时前";
        } else if (interval >= (86400) && interval < (2592000)) {
            timeStr = interval / (3600) / 24 + "天前";
        }else if (isInSameYear(curTime, time)){
            return parseTimeFormat(time, "MM-dd");
        } else {
            return parseTimeFormat(time, "yyyy-MM-dd");
        }

        return timeStr;
    }

    /**
     * The yesterday label covers 24 to 48 elapsed hours, not the previous calendar day. Times from
     * 2 to 360 days back get a year-month-day date, while future timestamps and anything 360 days
     * or older return null, so callers must handle null.
     */
    public static String convertTimeToDataFormatForMiniVideo(long time) {
        String timeStr="";
        long curTime = System.currentTimeMillis();
        long interval = (curTime - time) / 1000;
        if (interval < (60) && interval >= 0) {
            timeStr = " 1 分钟前";
        } else if (interval >= (60) && interval < (3600)) {
            timeStr = interval / (60) + "分钟前";
        } else if (interval >= (3600) && interval < (86400)) {
            timeStr = interval / (3600) + "小时前";
        }
        else if (interval>=(86400)&&interval<(172800))
        {
            timeStr="昨天";
        }
        else if (interval >= (172800) && interval < (31104000)) {
            timeStr = parseTimeFormat(time, "yyyy-MM-dd");
        }
        else
        {
            return null;
        }
        return timeStr;
    }

    /**
     * Same buckets and null cases as the mini-video version, differing only in the date pattern
     * for 2 to 360 days.
     */
    public static String convertTimeToDataFormat(long time) {
        String timeStr="";
        long curTime = System.currentTimeMillis();
        long interval = (curTime - time) / 1000;
        if (interval < (60) && interval >= 0) {
            timeStr = " 1 分钟前";
        } else if (interval >= (60) && interval < (3600)) {
            timeStr = interval / (60) + "分钟前";
        } else if (interval >= (3600) && interval < (86400)) {
            timeStr = interval / (3600) + "小时前";
        }
        else if (interval>=(86400)&&interval<(172800))
        {
            timeStr="昨天";
        }
        else if (interval >= (172800) && interval < (31104000)) {
            timeStr = parseTimeFormat(time, "yyyy年MM月dd日");
        }
        else
        {
            return null;
        }
        return timeStr;
    }

    /**
     * Empty input returns an empty string. Text that does not parse as an int, including values
     * beyond int range, prints the stack trace and formats 0, giving 00:00.
     */
    public static String convertSecondsToDuration(String seconds) {
        if (TextUtils.isEmpty(seconds)) {
            return "";
        }
        int dur = 0;
        try {
            dur = Integer.parseInt(seconds);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return convertSecondsToDuration(dur);
    }
    /**
     * 将秒转换为时间的格式
     *
     * @param seconds 需要转换的秒数
     * @return 时间string
     */
    public static String convertSecondsToDuration(long seconds) {
        String result = "";
        String hourTen = "";
        String minuteTen = "";
        String secondTen = "";
        long hourInt = 0;
        long minuteInt = 0;
        long secondInt = 0;
        if (seconds >= 3600) {
            hourInt = seconds / 3600;
            seconds = seconds % 3600;
            if (hourInt > 0) {
                hourTen = hourInt + "";
            }
        }
        minuteInt = seconds / 60;
        // A leading zero is prefixed only for 1 to 9; zero is replaced with 00 below, and values
        // of 10 or more are used as they stand.
        if (minuteInt == 0 || minuteInt >= 10) {
            minuteTen = "";
        } else {
            minuteTen = "0";
        }
        if (minuteInt == 0) {
            minuteTen = "00";
        } else {
            minuteTen = minuteTen + minuteInt;
        }
        secondInt = seconds % 60;
        if (secondInt == 0 || secondInt >= 10) {
            secondTen = "";
        } else {
            secondTen = "0";
        }
        if (secondInt == 0) {
            secondTen = "00";
        } else {
            secondTen = secondTen + secondInt;
        }
        if (hourInt > 0) {
            result = hourTen + ":" + minuteTen + ":" + secondTen;
        } else {
            result = minuteTen + ":" + secondTen;
        }
        return result;
    }

    /**
     * 把日期类型的变量转换成对应格式的字符串
     *
     * @param time 时间戳
     * @return 指定格式的字符串
     */
    public static String parseTimeFormat(long time) {
        // SimpleDateFormat uses the device's default locale and time zone, so the same timestamp
        // can print differently on different devices.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(new Date(time));
    }

    /**
     * 把日期类型的变量转换成对应格式的字符串
     *
     * @param time   时间戳
     * @param format 时间格式
     * @return 指定格式的字符串
     */
    public static String parseTimeFormat(long time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(time));
    }

    /**
     * The string must hold epoch milliseconds; empty or non-numeric text returns an empty string
     * instead of throwing.
     */
    public static String parseTimeFormat(String time, String format) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try{
            return sdf.format(new Date(Long.parseLong(time)));
        }catch (NumberFormatException e){
            LogUtils.d("NumberFormatException异常");
            return "";
        }

    }

    /**
     * 获取凌晨的毫秒数
     *
     * @return 当天零点的毫秒数
     */
    public static long getTodayMillisecond() {
        // Clearing the hour, minute, second and millisecond fields gives local midnight of the
        // current day in the default time zone.
        Calendar calendar = Calendar.getInstance();// 此时打印它获取的是系统当前时间
        calendar.set(Calendar.HOUR_OF_DAY, 0); // 控制时间为24小时制
        calendar.set(Calendar.SECOND, 0);      // 控制时间秒
        calendar.set(Calendar.MINUTE, 0);      // 控制时间分
        calendar.set(Calendar.MILLISECOND, 0); // 控制时间毫秒
        return calendar.getTimeInMillis();
    }

    public static int getSumOfDayInMonthForGregorianByMonth(int year, int month) {
        // Month is zero-based here, and day 0 rolls back to the last day of the previous month, so
        // passing a one-based month such as 2 yields the number of days in February of that year.
        Calendar time = new GregorianCalendar(year, month, 0);
        return time.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 判断时间戳是否是同一年
     */
    public static boolean isInSameYear(long firstTimeStamp, long secondTimeStamp) {
        // Years are read in the default time zone, so two instants close to New Year can compare
        // differently depending on that zone.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(firstTimeStamp);
        int firstYear = cal.get(Calendar.YEAR);
        cal.setTimeInMillis(secondTimeStamp);
        int secondYear = cal.get(Calendar.YEAR);
        return firstYear == secondYear;
    }

}
