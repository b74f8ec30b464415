/*
 * Logs a throwable at error level, with its string form as the message and its stack trace
 * attached.
 */
package com.baidu.browser.core.util;

import android.util.Log;

/** The browser core's log. */
public final class BdLog {
    private BdLog() {
    }

    public static void e(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
