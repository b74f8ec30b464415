/*
 * Both queries go through active(), which gives null for a null context or a missing connectivity
 * service. A null or disconnected network reads as unavailable and as NetType.None.
 */
package com.baidu.hao123.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.hao123.framework.net.NetType;

/**
 * The state of the active network.
 */
public class NetworkStateUtils {

    @SuppressWarnings("deprecation")
    private static NetworkInfo active(Context context) {
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    @SuppressWarnings("deprecation")
    public static NetType getNetworkType(Context context) {
        NetworkInfo info = active(context);
        if (info == null || !info.isConnected()) {
            return NetType.None;
        }
        // Any connected type other than Wi-Fi, such as Ethernet or Bluetooth, is reported as
        // Mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.Wifi : NetType.Mobile;
    }
}
