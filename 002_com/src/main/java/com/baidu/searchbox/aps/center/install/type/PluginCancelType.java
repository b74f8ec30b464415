/*
 * Carried by PluginInstallOption, where AUTO_CANCEL_PLUGIN is the default.
 */
package com.baidu.searchbox.aps.center.install.type;

/** Who cancelled an install: the framework itself or the user. */
public enum PluginCancelType {
    AUTO_CANCEL_PLUGIN, MANUAL_CANCEL_PLUGIN
}
