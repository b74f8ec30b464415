/*
 * Exposes the plugin under one fixed package name as a Resource by delegating readiness checks,
 * loading and progress tracking to PluginLoaderHelper.
 */
package com.baidu.minivideo.plugin.capture.start.live;

import com.baidu.minivideo.app.feature.aps.plugin.PluginLoaderHelper;
import com.baidu.minivideo.app.feature.basefunctions.download.PluginTask;
import com.baidu.minivideo.plugin.capture.start.Resource;

/**
 * 直播插件资源
 */
public class LivePluginResource implements Resource {

    @Override
    public boolean isReady() {
        return PluginLoaderHelper.get("com.baidu.yinbo.live").isLoaded();
    }

    @Override
    public void load() {
        // This only attempts the load; isReady reports whether it took effect.
        PluginLoaderHelper.get("com.baidu.yinbo.live").tryLoad();
    }

    @Override
    public PluginTask getProgressProvider() {
        return PluginLoaderHelper.get("com.baidu.yinbo.live").newProgressProvider();
    }

}
