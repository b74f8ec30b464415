/*
 * Exposes the capture plugin as a Resource, delegating readiness, loading and progress to the
 * CapturePluginHelper singleton; it counts as ready once the plugin is installed.
 */
package com.baidu.minivideo.plugin.capture.start;

import com.baidu.minivideo.app.feature.basefunctions.download.PluginTask;
import com.baidu.minivideo.third.capture.CapturePluginHelper;

public class PluginResource implements Resource {
    public static final String TAG = "Resource.Plugin";

    @Override
    public boolean isReady() {
        return CapturePluginHelper.getInstance().isInstalled();
    }

    @Override
    public void load() {
        CapturePluginHelper.getInstance().tryLoad();
    }

    @Override
    public PluginTask getProgressProvider() {
        return CapturePluginHelper.getInstance().newProgressProvider();
    }
}
