/*
 * A listener gets state codes and progress for one package; isHide lets it opt out of the changes
 * made by hidden installs.
 */
package com.baidu.searchbox.aps.center.install.api;

/**
 * Told of a plug-in's install state (PluginStateChangeManager's state codes) and download
 * progress; a hidden listener is not told of changes made by hidden installs.
 */
public interface PluginStateChangeListener {

    void onStateChanged(String packageName, int state);

    void onDownloadUpdate(String packageName, PluginInstallManager.DownloadProgressData data);

    boolean isHide();
}
