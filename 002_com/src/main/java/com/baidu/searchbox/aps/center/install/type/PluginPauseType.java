/*
 * Carried by PluginInstallOption, where AUTO_PAUSE_PLUGIN is the default.
 */
package com.baidu.searchbox.aps.center.install.type;

/** Who paused an install: the framework itself or the user. */
public enum PluginPauseType {
    AUTO_PAUSE_PLUGIN, MANUAL_PAUSE_PLUGIN
}
