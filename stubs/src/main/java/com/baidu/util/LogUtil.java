/*
 * Stand-in for the log utility of the maker's client-update SDK (outside code, in no registry):
 * the SDK's own messages, printed to System.out only when setSysoLog(true).
 */
package com.baidu.util;

import android.content.Context;

public final class LogUtil {
    private static LogUtil sInstance;
    private volatile boolean mSysoLog;

    private LogUtil() {
    }

    public static synchronized LogUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LogUtil();
        }
        return sInstance;
    }

    public void setSysoLog(boolean sysoLog) {
        mSysoLog = sysoLog;
    }

    /** One message of the SDK. */
    public void log(String tag, String message) {
        if (mSysoLog) {
            System.out.println(tag + ": " + message);
        }
    }
}
