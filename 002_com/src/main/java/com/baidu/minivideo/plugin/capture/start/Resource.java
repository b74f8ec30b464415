/*
 * Contract for something prepared before capture: check readiness, start loading, expose progress.
 */
package com.baidu.minivideo.plugin.capture.start;

import com.baidu.minivideo.app.feature.basefunctions.download.PluginTask;

public interface Resource {
    boolean isReady();

    void load();
    /**
     * 获取loader的progress provider.
     */
    PluginTask getProgressProvider();
}
