/*
 * Supplies one shared PluginParseCallbackImpl, created on the first get(). Because get() is
 * synchronized, concurrent first calls still create only one instance.
 */
package com.baidu.minivideo.app.feature.aps.plugin;

public class PluginParseCallbackImpl_Factory {
    private static volatile PluginParseCallbackImpl instance;

    private PluginParseCallbackImpl_Factory() {

    }

    public static synchronized PluginParseCallbackImpl get() {
        if (instance == null) {
            instance = new PluginParseCallbackImpl();
        }
        return instance;
    }
}
