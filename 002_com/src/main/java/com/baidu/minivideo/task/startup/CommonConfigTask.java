/*
 * Sync, main-process-only task on CommonConfigManager. It loads the cached config first, so cached
 * values are in place before requestUpdate fetches new ones.
 */
package com.baidu.minivideo.task.startup;

import com.baidu.minivideo.task.Application;
import com.baidu.minivideo.task.Task2;
import com.baidu.minivideo.task.TaskScheduler;

public class CommonConfigTask extends Task2 {
    @Override
    public void execute() {
        com.baidu.minivideo.app.feature.basefunctions.config.CommonConfigManager.getInstance(Application.getInstance()).loadCache();
        com.baidu.minivideo.app.feature.basefunctions.config.CommonConfigManager.getInstance(Application.getInstance()).requestUpdate();
    }

    @Override
    public String getName() {
        return "CommonConfig";
    }

    @Override
    public int getProcess() {
        return TaskScheduler.PROCESS_MAIN;
    }
}
