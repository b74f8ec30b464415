/*
 * Static helpers with no shared state; toMd5, getAppVersion and toLong turn every failure into a
 * fixed result (null, -1 or 0) instead of throwing.
 */
package com.baidu.searchbox.aps.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.baidu.android.common.net.ConnectManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Locale;

/** Network state, file MD5, number parsing and the host's version for the plug-in framework. */
public class CommonUtils {

    public static boolean isNetworkConnected(Context context) {
        return ConnectManager.isNetworkConnected(context);
    }

    /** Hex MD5 of the file (upper or lower case), or null when it cannot be read. */
    public static String toMd5(File file, boolean upperCase) {
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads in 8 KB blocks, so the file is never held in memory whole.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // Two hex digits per byte give 32 characters; Locale.US keeps the digits ASCII in
                // any locale.
                sb.append(String.format(Locale.US, upperCase ? "%02X" : "%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, whether the file is missing or cannot be read, gives null.
            return null;
        } finally {
            // in is still null when opening failed, so only a stream that was opened gets closed.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    // nothing to do
                }
            }
        }
    }

    /** The host's version code, or -1 when unknown. */
    public static int getAppVersion(Context context) {
        try {
            // Flag 0 asks for no extra package data; only versionCode is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /** Whether the active network is Wi-Fi. */
    public static boolean isWifiNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // All three must hold: a network is present, it is connected, and it is of Wi-Fi type;
        // mobile data gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The number in text, or 0 when it holds none. */
    public static long toLong(String text) {
        try {
            // Example: " 42 " gives 42 and "4.2" or "abc" gives 0; null throws a
            // NullPointerException, which is caught and also gives 0.
            return Long.parseLong(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    public static void closeSafely(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // nothing to do
            }
        }
    }

    /** Runs the task on the main thread after delayMillis. */
    public static void runOnUiThread(Runnable runnable, long delayMillis) {
        // The handler is bound to the main looper, so this can be called from any thread; a delay
        // of 0 still posts the task rather than running it inline.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
