/*
 * PluginInstallOption starts with PATCH_DOWNLOAD_PLUGIN unless a caller sets another.
 */
package com.baidu.searchbox.aps.center.install.type;

/** How a plug-in is downloaded: a patch against the installed apk, the whole apk, or the whole apk again after a failed try. */
public enum PluginDownloadType {
    PATCH_DOWNLOAD_PLUGIN, FULL_DOWNLOAD_PLUGIN, RETRY_DOWNLOAD_PLUGIN
}
