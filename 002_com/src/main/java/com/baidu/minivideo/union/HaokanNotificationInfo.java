/*
 * Serializable value object for one notification; only the strings survive serialization.
 */
package com.baidu.minivideo.union;

import android.app.PendingIntent;

import java.io.Serializable;

/**
 * What one notification shows: title, text, icon and background image URLs, and what a tap
 * opens. It travels in intents, where the tap intent is left out.
 */
public class HaokanNotificationInfo implements Serializable {
    public String mTitle;
    public String mContentText;
    public String mIconUrl;
    public String mBg;
    /**
     * Transient, so after the object is serialized and read back this is null, and a notification
     * built from it has no tap action.
     */
    public transient PendingIntent pendingIntent;
}
