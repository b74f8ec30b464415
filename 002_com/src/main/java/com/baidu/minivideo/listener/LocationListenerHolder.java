/*
 * Lazily creates one shared LocationListenerImpl on the first call and returns that same instance
 * afterwards.
 */
package com.baidu.minivideo.listener;

public class LocationListenerHolder {
    private static volatile LocationListenerImpl instance = null;

    public static synchronized LocationListenerImpl getLocationListener() {
        if (instance == null) {
            instance = new LocationListenerImpl();
        }
        return instance;
    }

}
