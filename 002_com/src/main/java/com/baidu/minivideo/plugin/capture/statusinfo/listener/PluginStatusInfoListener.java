/*
 * Despite its name, getPluginVersion returns nothing: the plug-in pushes its version code, version
 * name and minCaseVer through it.
 */
package com.baidu.minivideo.plugin.capture.statusinfo.listener;

/**
 * The capture plug-in tells the host its version and whether it is running.
 */
public interface PluginStatusInfoListener {
    void getPluginVersion(int ver, String verName, int minCaseVer);

    void updatePluginOperatingStatus(boolean isRuning);
}
