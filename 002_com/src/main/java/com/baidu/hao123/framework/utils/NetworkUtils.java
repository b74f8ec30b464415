/*
 * Adds isNetworkConnected, a second name for the inherited isNetworkAvailable with the same null
 * handling.
 */
package com.baidu.hao123.framework.utils;

/**
 * NetworkStateUtils under the name that some callers use.
 */
public class NetworkUtils extends NetworkStateUtils {
    public static boolean isNetworkConnected(android.content.Context context) {
        return isNetworkAvailable(context);
    }
}
