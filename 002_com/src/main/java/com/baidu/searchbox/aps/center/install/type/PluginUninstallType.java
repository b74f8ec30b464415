/*
 * Carried by PluginUninstallOption, where AUTO_UNINSTALL_PLUGIN is the default.
 */
package com.baidu.searchbox.aps.center.install.type;

/** Who removes a plug-in: the framework itself, the user, or a cache clean-up. */
public enum PluginUninstallType {
    AUTO_UNINSTALL_PLUGIN, MANUAL_UNINSTALL_PLUGIN, CLEANUP_UNINSTALL_PLUGIN
}
