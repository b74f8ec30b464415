/*
 * Turns session data into the strings a list row shows: the last message text, a short time stamp
 * and an unread badge.
 */
package com.baidu.yuyinala.privatemessage.session.util;

import android.content.Context;

import com.baidu.android.imsdk.chatmessage.ChatSession;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Text helpers for the rows of the private-message list.
 */
public class MyMessageUtils {
    private static final int MAX_NOT_READ = 99;

    /**
     * The last message of the session as shown under the name; empty when there is none.
     */
    public static String getLastMsgDec(ChatSession session) {
        if (session == null || session.getLastMsg() == null) {
            return "";
        }
        return session.getLastMsg();
    }

    /**
     * Time of the last message: "HH:mm" today, "MM-dd" earlier this year, "yyyy-MM-dd" before.
     */
    public static String formatMessageTime(Context context, long timeMillis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        String pattern = "yyyy-MM-dd";
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            // Both calendars use the default time zone. A time on the same day of an earlier year
            // gets the full pattern, because the year check comes first.
            pattern = now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR) ? "HH:mm" : "MM-dd";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * The unread badge: null when all is read, "99+" above 99.
     */
    public static String parseNotReadCount(long count) {
        // Zero and negative counts give null so the badge can be hidden; 99 gives "99" and 100
        // gives "99+".
        if (count <= 0) {
            return null;
        }
        return count > MAX_NOT_READ ? MAX_NOT_READ + "+" : String.valueOf(count);
    }
}
