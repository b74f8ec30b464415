/*
 * Startup task for the main process that sets up the shared PushController with a PushConfig and
 * then starts its push service, both on the application context.
 */
package com.baidu.minivideo.task.startup;

import com.baidu.haokan.push.PushController;
import com.baidu.minivideo.task.Application;

import com.baidu.minivideo.task.Task2;
import com.baidu.minivideo.task.TaskScheduler;

/**
 * Starts the push channel with its service; main process, async.
 */
public class PushInitTask extends Task2 {
    /**
     * The value handed to PushConfig; its unit is whatever PushConfig expects, which the name
     * gives as minutes.
     */
    private static final int PUSH_INTERVAL_MINUTES = 30;

    @Override
    public void execute() {
        PushController.getInstance().init(Application.getInstance(),
                new PushController.PushConfig(PUSH_INTERVAL_MINUTES));
        // Called after init(), so the service starts with the config already set.
        PushController.getInstance().startPushService(Application.getInstance());
    }

    @Override
    public String getName() {
        return "PushInit";
    }

    @Override
    public int getProcess() {
        return TaskScheduler.PROCESS_MAIN;
    }
}
