/*
 * Async, main-process-only task that registers AppBroadcastManager through ThreadUtils.runDelayed
 * one second after the task itself runs.
 */
package com.baidu.minivideo.task.startup;

import com.baidu.minivideo.receiver.AppBroadcastManager;
import com.baidu.minivideo.task.Task2;
import com.baidu.minivideo.task.TaskScheduler;
import com.baidu.minivideo.utils.ThreadUtils;

/**
 * 延迟初始化应用广播
 */
public class AppBroadcastTask extends Task2 {
    @Override
    public void execute() {
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                AppBroadcastManager.getInstance().register();
            }
        }, 1000L);
    }

    @Override
    public String getName() {
        return "AppBroadcast";
    }

    @Override
    public int getProcess() {
        return TaskScheduler.PROCESS_MAIN;
    }
}
