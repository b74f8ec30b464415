/*
 * Async, main-process-only task that initializes ImSdkManager and then gives ImPluginManager the
 * ImReporter singleton as its reporter.
 */
package com.baidu.minivideo.task.startup;

import com.baidu.minivideo.im.ImReporter;
import com.baidu.minivideo.im.ImSdkManager;
import com.baidu.minivideo.task.Task2;
import com.baidu.minivideo.task.TaskScheduler;
import com.baidu.sumeru.implugin.ImPluginManager;

public class ImSdkTask extends Task2 {
    @Override
    public void execute() {
        ImSdkManager.INSTANCE.initialize();
        ImPluginManager.getInstance().setReporter(ImReporter.getInstance());
    }

    @Override
    public String getName() {
        return "ImSdk";
    }

    @Override
    public int getProcess() {
        return TaskScheduler.PROCESS_MAIN;
    }
}
