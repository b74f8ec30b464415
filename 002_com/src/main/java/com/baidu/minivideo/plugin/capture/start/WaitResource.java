/*
 * A resource driven by time. Readiness and progress come from a TimedProgressProvider built from
 * start, end and ms. load() does nothing, so completion depends only on that provider.
 */
package com.baidu.minivideo.plugin.capture.start;

import com.baidu.minivideo.app.feature.basefunctions.download.PluginTask;
import com.baidu.minivideo.app.feature.basefunctions.download.TimedProgressProvider;

public class WaitResource implements Resource {

    private TimedProgressProvider mProgressProvider;

    public WaitResource(float start, float end, long ms) {
        mProgressProvider = new TimedProgressProvider(start, end, ms);
    }

    @Override
    public boolean isReady() {
        return mProgressProvider.isCompleted();
    }

    @Override
    public void load() {
    }

    @Override
    public PluginTask getProgressProvider() {
        return mProgressProvider;
    }
}
