/*
 * Holds a connectivity check built on the system ConnectivityManager.
 */
package com.baidu.android.imsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The IM SDK's helpers.
 */
public class Utility {
    /** Whether a network connection is up. */
    public static boolean isNetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No service and no active network both count as disconnected; a network that exists but
        // is still connecting also returns false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
