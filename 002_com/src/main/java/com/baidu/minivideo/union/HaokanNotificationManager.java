/*
 * Builds and posts notifications on a single channel named "push". Every public show method ends
 * in notify(), whose id is the hash of title + "\n" + text. open() turns a URL or scheme into a
 * PendingIntent for this app's activities. When open() gets an empty URL it returns null, and the
 * notification then has no tap action.
 */
package com.baidu.minivideo.union;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.minivideo.external.push.autopush.PushMessage;

/**
 * Shows the app's push and union notifications on one channel; each notification's id comes from
 * its title and text, so the same notice replaces itself.
 */
public class HaokanNotificationManager {
    private static final String CHANNEL = "push";

    public static void showNotification(Context context, HaokanNotificationInfo info) {
        // Uses the info's own pendingIntent, which is null after deserialization.
        notify(context, info.mTitle, info.mContentText, info.pendingIntent);
    }

    /** A union config notice: a tap opens its URL. */
    public static void showNewStyleNotification(Context context, UConfig config) {
        notify(context, config.notiTitle, config.notiMessage, open(context, config.mUrl));
    }

    /** A local push: a tap opens its scheme. */
    public static void showNewStyleNotification(Context context, PushMessage message, boolean silent) {
        notify(context, message.getTitle(), message.getContent(), open(context, message.getScheme()));
    }

    public static void showBigDetailNotification(Context context, HaokanNotificationInfo info, String scheme) {
        // The tap target is the scheme argument, not anything stored in the info.
        notify(context, info.mTitle, info.mContentText, open(context, scheme));
    }

    /** Closes the notification shade. */
    public static void collapseStatusBar(Context context) {
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    private static PendingIntent open(Context context, String url) {
        // An empty or null URL gives no PendingIntent, so the notification still shows but a tap
        // only dismisses it.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Limits resolution to this app's own activities, so no other app can handle the URL.
        intent.setPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code is url.hashCode(), so two notices with the same URL share one
        // PendingIntent, and FLAG_UPDATE_CURRENT refreshes it instead of creating another.
        return PendingIntent.getActivity(context, url.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static void notify(Context context, String title, String text, PendingIntent tap) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Channels exist from API 26. Creating one whose id already exists keeps the existing
        // channel, so calling this for every notice does no harm.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL,
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true);
        if (tap != null) {
            builder.setContentIntent(tap);
        }
        // The same title and text give the same id, so a repeated notice replaces the one shown. A
        // null title becomes "null" in the string, for example "null\nHello".
        manager.notify((title + "\n" + text).hashCode(), builder.build());
    }
}
