package com.baidu.searchbox.plugin.api;

import com.baidu.minivideo.app.feature.aps.plugin.manager.HostManager;

/** The host's risk-check methods that plug-ins call (host manager id 4); the app offers none of its own. */
public class RimPluginManager extends HostManager {
    @Override
    public int getId() {
        return 4;
    }
}
