/*
 * Reads the Wi-Fi MAC address through WifiManager, returning null instead of throwing.
 */
package com.baidu.haokan.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Device facts.
 */
public class DeviceUtils {
    /** The Wi-Fi MAC address, or null when it can't be read. */
    @SuppressWarnings("deprecation")
    public static String getMacAddress(Context context) {
        try {
            // The application context is asked for the service so the manager keeps no reference
            // to a shorter-lived caller context.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            return info == null ? null : info.getMacAddress();
        } catch (Exception e) {
            return null;
        }
    }
}
