/*
 * Lazily creates one shared PluginDataImpl on the first call and returns that same instance
 * afterwards.
 */
package com.baidu.minivideo.listener;

public class PluginDataHolder {
    private static volatile PluginDataImpl instance = null;

    public static synchronized PluginDataImpl getPluginData() {
        if (instance == null) {
            instance = new PluginDataImpl();
        }
        return instance;
    }
}
