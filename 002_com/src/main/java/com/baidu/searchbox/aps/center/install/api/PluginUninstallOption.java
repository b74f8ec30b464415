/*
 * Holds only the uninstall type, which is automatic unless the caller sets another.
 */
package com.baidu.searchbox.aps.center.install.api;

import com.baidu.searchbox.aps.center.install.type.PluginUninstallType;

/** How an uninstall is asked for. */
public class PluginUninstallOption {
    public PluginUninstallType uninstallType = PluginUninstallType.AUTO_UNINSTALL_PLUGIN;
}
