/*
 * Host manager whose getId reports 1; everything else comes from HostManager.
 */
package com.baidu.minivideo.app.feature.aps.plugin.manager;

public class DownloadPluginManager extends HostManager {


    @Override
    public int getId() {
        return 1;
    }

}
