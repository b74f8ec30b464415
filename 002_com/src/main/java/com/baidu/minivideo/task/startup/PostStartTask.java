/*
 * Async, main-process-only task that starts PostStartDataLoader's load one second after the task
 * runs.
 */
package com.baidu.minivideo.task.startup;

import com.baidu.minivideo.preload.data.PostStartDataLoader;
import com.baidu.minivideo.task.Task2;
import com.baidu.minivideo.task.TaskScheduler;
import com.baidu.minivideo.utils.ThreadUtils;

public class PostStartTask extends Task2 {
    @Override
    public void execute() {
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                PostStartDataLoader.getInstance().load();
            }
        }, 1000L);
    }

    @Override
    public String getName() {
        return "PostStart";
    }

    @Override
    public int getProcess() {
        return TaskScheduler.PROCESS_MAIN;
    }
}
