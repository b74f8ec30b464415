/*
 * Looks up the host's resource ids by name and type through the application context from
 * PluginManager.
 */
package com.baidu.searchbox.aps.base.utils;

import com.baidu.searchbox.aps.base.PluginManager;

/** The host's resources by name (the framework's own layouts and ids live in the host). */
public class ResourceUtils {

    public static int getHostLayoutId(String name) {
        return getHostResId(name, "layout");
    }

    public static int getHostIdId(String name) {
        return getHostResId(name, "id");
    }

    private static int getHostResId(String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists.
        return PluginManager.getAppContext().getResources()
                .getIdentifier(name, type, PluginManager.getAppContext().getPackageName());
    }
}
