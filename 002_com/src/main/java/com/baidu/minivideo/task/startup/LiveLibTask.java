/*
 * Sync, main-process-only task, the last in the sync list. It initializes resources, the AR face
 * SDK and the live runtime, then starts the live SDK one second later.
 */
package com.baidu.minivideo.task.startup;

import com.baidu.minivideo.app.feature.basefunctions.resource.ResourceManager;
import com.baidu.minivideo.arface.ArFaceSdk;
import com.baidu.minivideo.task.Application;
import com.baidu.minivideo.task.Task2;
import com.baidu.minivideo.task.TaskScheduler;
import com.baidu.minivideo.utils.ThreadUtils;
import com.baidu.yinbo.app.feature.live.LiveRuntimeAdapter;
import com.baidu.yinbo.live.LiveSdk;
import com.baidu.yinbo.live.runtime.LiveRuntime;

public class LiveLibTask extends Task2 {
    @Override
    public void execute() {
        // The resource packages of the bundled res-manifest.json; one it doesn't name reads assets.
        ResourceManager.init(Application.getInstance());
        ArFaceSdk.init(Application.getInstance());
        // The runtime is set up here so that the delayed LiveSdk.init can read its application
        // context from LiveRuntime.
        LiveRuntime.initLiveRuntime(Application.getInstance(), new LiveRuntimeAdapter());
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs through ThreadUtils.runDelayed 1000 ms after execute.
                LiveSdk.init(LiveRuntime.getApplicationContext());
            }
        }, 1000L);
    }

    @Override
    public String getName() {
        return "live-lib";
    }

    @Override
    public int getProcess() {
        return TaskScheduler.PROCESS_MAIN;
    }
}
