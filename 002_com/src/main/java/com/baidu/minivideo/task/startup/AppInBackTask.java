/*
 * Async, main-process-only task that calls init on AppInBackManager's singleton from a pool
 * thread.
 */
package com.baidu.minivideo.task.startup;

import com.baidu.minivideo.app.feature.basefunctions.AppInBackManager;
import com.baidu.minivideo.task.Task2;
import com.baidu.minivideo.task.TaskScheduler;

public class AppInBackTask extends Task2 {

    @Override public void execute() {
        AppInBackManager.getInstance().init();
    }

    @Override public String getName() {
        return "AppInBack";
    }

    @Override public int getProcess() {
        return TaskScheduler.PROCESS_MAIN;
    }
}
