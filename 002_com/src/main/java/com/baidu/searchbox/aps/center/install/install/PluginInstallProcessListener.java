/*
 * Callbacks arrive per package name. onStateChangeBefore comes ahead of the state change itself,
 * so the old state still holds while it runs.
 */
package com.baidu.searchbox.aps.center.install.install;

/**
 * Follows one package's install as it goes (PluginInstallStateGroupManager tells it): the state it
 * is about to take (PluginInstallStateManager's codes), the server check, download progress and
 * pauses.
 */
public interface PluginInstallProcessListener {

    void onStateChangeBefore(String packageName, int toState);

    void onCheckNetStart(String packageName);

    void onDownloadUpdate(String packageName, int currentBytes, int totalBytes, int speed);

    void onDownloadPause(String packageName, int currentBytes, int totalBytes, int speed);
}
