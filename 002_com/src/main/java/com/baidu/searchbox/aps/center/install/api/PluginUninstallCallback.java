/*
 * One call per uninstall, with the package name and the result code.
 */
package com.baidu.searchbox.aps.center.install.api;

/** The end of an uninstall: resultCode 1 when the plug-in is gone, 2 when another package was removed. */
public interface PluginUninstallCallback {
    void onResult(String packageName, int resultCode);
}
