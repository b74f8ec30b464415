/*
 * Async, main-process-only task that gets BottomStyleManager's config and calls apply on it from a
 * pool thread.
 */
package com.baidu.minivideo.task.startup;

import com.baidu.minivideo.task.Task2;
import com.baidu.minivideo.task.TaskScheduler;

public class BottomBarStyleTask extends Task2 {
    @Override
    public void execute() {
        com.baidu.minivideo.widget.bottomstyle.BottomStyleManager.getInstance()
                .getConfig()
                .apply();
    }

    @Override
    public String getName() {
        return "BottomBarStyle";
    }

    @Override
    public int getProcess() {
        return TaskScheduler.PROCESS_MAIN;
    }
}
