/*
 * PluginInstallManager picks FRONT_INSTALL_PLUGIN when isFront is true, else
 * SILENT_INSTALL_PLUGIN.
 */
package com.baidu.searchbox.aps.center.install.type;

/** Whether an install runs in the background or in front of the user. */
public enum PluginInstallType {
    SILENT_INSTALL_PLUGIN, FRONT_INSTALL_PLUGIN
}
