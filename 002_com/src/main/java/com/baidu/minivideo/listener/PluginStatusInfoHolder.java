/*
 * Lazily creates one shared PluginStatusInfoImpl on the first call and returns that same instance
 * afterwards.
 */
package com.baidu.minivideo.listener;

public class PluginStatusInfoHolder {
    private static volatile PluginStatusInfoImpl instance = null;

    public static synchronized PluginStatusInfoImpl getPluginStatusInfo() {
        if (instance == null) {
            instance = new PluginStatusInfoImpl();
        }
        return instance;
    }

}
