/*
 * Static helpers with no shared state. startChat builds an explicit intent to the host chat
 * activity by class name, and the rest turn conversation data into the strings the list shows.
 */
package com.baidu.minivideo.im.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.android.imsdk.BIMConversation;
import com.baidu.sumeru.implugin.util.DebugConfig;
import com.baidu.sumeru.implugin.util.EncryptUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Opens the host's chat screen and formats what the message list shows of a conversation.
 */
public class ChatLauncher {
    /** The host's chat screen (SplashChatAcitity.CLASS_NAME). */
    private static final String CHAT_ACTIVITY = "com.baidu.minivideo.im.activity.SplashChatAcitity";

    /**
     * Opens the chat with contact id (a user, category 0, or a group, category 1); invokerType
     * tells who opens it, name is shown until the contact's own is known.
     */
    public static void startChat(Context context, int category, int invokerType, String name, long id) {
        Intent intent = new Intent();
        // The activity is targeted by its name, so that class must exist in the host.
        intent.setClassName(context, CHAT_ACTIVITY);
        intent.putExtra("category", category);
        // The invoker type travels as a string, not an int.
        intent.putExtra(DebugConfig.INVOKER_TYPE, String.valueOf(invokerType));
        // The id is sent as its decimal string, encrypted by EncryptUtils with the given key
        // string rather than in plain form.
        intent.putExtra(DebugConfig.INVOKER_UK, EncryptUtils.encrypt(String.valueOf(id), "baiduuid_"));
        intent.putExtra(DebugConfig.INVOKER_NAME, name);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The last message's text, "" when there is none. */
    public static String getDescription(BIMConversation conversation) {
        // Expects the conversation to have a chat session; a null or empty last message both come
        // out as an empty string.
        String last = conversation.getChatSession().getLastMsg();
        return TextUtils.isEmpty(last) ? "" : last;
    }

    /** A message time (ms): "HH:mm" today, "昨天" yesterday, "MM-dd" this year, else "yyyy-MM-dd". */
    public static String formatMessageTime(Context context, long time) {
        // Both calendars use the default time zone, and the tests compare calendar fields, not
        // elapsed time.
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern;
        // The year is checked first, so a message from the last day of the previous year shows
        // yyyy-MM-dd, not 昨天.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR) == 1) {
            return "昨天";
        } else {
            pattern = "MM-dd";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** The unread badge: null for none, "99+" above 99. */
    public static String parseNotReadCount(int count) {
        // For example, 0 or less gives null, 99 gives "99" and 100 gives "99+".
        if (count <= 0) {
            return null;
        }
        return count > 99 ? "99+" : String.valueOf(count);
    }
}
