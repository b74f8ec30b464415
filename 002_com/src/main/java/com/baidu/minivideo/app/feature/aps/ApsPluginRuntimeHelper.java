/*
 * A process-wide singleton keeping a set of package names: added on invoke, removed on uninstall,
 * with both methods synchronized.
 */
package com.baidu.minivideo.app.feature.aps;

import java.util.HashSet;
import java.util.Set;

/** The plug-ins that ran in this process (invoked, and not uninstalled since). */
public class ApsPluginRuntimeHelper {
    private static final ApsPluginRuntimeHelper INSTANCE = new ApsPluginRuntimeHelper();

    private final Set<String> mRunning = new HashSet<>();

    public static ApsPluginRuntimeHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void onPluginInvoke(String packageName) {
        // Invoking the same package twice still leaves one entry, since it is a set.
        mRunning.add(packageName);
    }

    public synchronized void onPluginUninstall(String packageName) {
        mRunning.remove(packageName);
    }
}
