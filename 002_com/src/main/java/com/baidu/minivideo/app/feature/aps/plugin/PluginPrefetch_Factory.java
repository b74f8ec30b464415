/*
 * Supplies one shared PluginPrefetch, created on the first get(). Because get() is synchronized,
 * concurrent first calls still create only one instance.
 */
package com.baidu.minivideo.app.feature.aps.plugin;

public class PluginPrefetch_Factory {
    private static volatile PluginPrefetch instance;

    private PluginPrefetch_Factory() {

    }

    public static synchronized PluginPrefetch get() {
        if (instance == null) {
            instance = new PluginPrefetch();
        }
        return instance;
    }
}
