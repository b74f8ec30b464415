/*
 * PluginInstallManager asks for MANUAL_RESUME_PLUGIN on front installs and AUTO_RESUME_PLUGIN on
 * background ones.
 */
package com.baidu.searchbox.aps.center.install.type;

/** Who resumed an install: the framework itself or the user. */
public enum PluginResumeType {
    AUTO_RESUME_PLUGIN, MANUAL_RESUME_PLUGIN
}
