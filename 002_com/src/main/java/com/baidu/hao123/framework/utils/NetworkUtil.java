/*
 * Reports whether the active network is connected. Any exception is caught, so a null context,
 * which throws NullPointerException on getSystemService, gives false.
 */
package com.baidu.hao123.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state of the device.
 */
public class NetworkUtil {

    /** Whether a network is connected; false when the state cannot be read. */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
