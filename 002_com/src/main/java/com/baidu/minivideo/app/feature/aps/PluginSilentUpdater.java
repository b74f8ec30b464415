/*
 * A singleton that hands the work to the framework's PluginSilentInstallManager, built with the
 * framework's app context; it keeps no state of its own.
 */
package com.baidu.minivideo.app.feature.aps;

import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.center.init.manager.PluginSilentInstallManager;

/**
 * After the plug-in list is refreshed, installs the plug-ins offered or updated in the background
 * (the plug-in centre's silent install: on Wi-Fi, one pass at a time).
 */
public class PluginSilentUpdater {
    private static final PluginSilentUpdater INSTANCE = new PluginSilentUpdater();

    public static PluginSilentUpdater getInstance() {
        return INSTANCE;
    }

    public void startUpdate() {
        // The manager is looked up on every call rather than stored.
        PluginSilentInstallManager.getInstance(PluginManager.getAppContext()).doSilentInstall();
    }
}
