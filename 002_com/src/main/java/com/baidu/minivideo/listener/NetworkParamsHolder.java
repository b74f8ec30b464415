/*
 * Lazily creates one shared NetworkParamsImpl on the first call and returns that same instance
 * afterwards.
 */
package com.baidu.minivideo.listener;

public class NetworkParamsHolder {
    private static volatile NetworkParamsImpl instance = null;

    public static synchronized NetworkParamsImpl getNetworkParams() {
        if (instance == null) {
            instance = new NetworkParamsImpl();
        }
        return instance;
    }
}
