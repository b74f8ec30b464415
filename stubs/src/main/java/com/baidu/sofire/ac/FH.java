package com.baidu.sofire.ac;

import android.content.Context;

/**
 * Stand-in for the device-security SDK (its risk server can't be had here): no device id (zid) is
 * issued, so gz answers null.
 */
public class FH {
    public static String gz(Context context) {
        return null;
    }
}
