/*
 * Records the plugin's reported version and running state into the static PluginCache, which other
 * code reads.
 */
package com.baidu.minivideo.listener;

import com.baidu.minivideo.plugin.capture.PluginCache;
import com.baidu.minivideo.plugin.capture.PluginInfo;
import com.baidu.minivideo.plugin.capture.statusinfo.listener.PluginStatusInfoListener;

public class PluginStatusInfoImpl implements PluginStatusInfoListener {

    @Override
    public void getPluginVersion(int ver, String verName, int minCaseVer) {
        // sInstallVersion is updated on every call. The cached PluginInfo is replaced only when
        // none is cached or its ver differs. For example, a call with the same ver but a new
        // verName keeps the old info.
        PluginCache.sInstallVersion = ver;
        if (PluginCache.getPluginInfo() == null || !(PluginCache.getPluginInfo().ver == ver)) {
            PluginInfo info = new PluginInfo();
            info.ver = ver;
            info.verName = verName;
            info.minCaseVer = minCaseVer;
            PluginCache.setPluginInfo(info);
        }
    }

    @Override
    public void updatePluginOperatingStatus(boolean isRuning) {
        PluginCache.setRuning(true);
    }
}
