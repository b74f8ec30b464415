/*
 * Startup task named "RukaMonitor", declared for the main process, whose execute() only logs
 * "RukaMonitor ready" under the tag "StartupTask".
 */
package com.baidu.minivideo.task.startup;

import android.util.Log;

import com.baidu.minivideo.task.Task2;
import com.baidu.minivideo.task.TaskScheduler;

/**
 * Start step for the jank monitor. The SDK it starts is outside code that the program does not hold, so the
 * step only reports that it ran.
 */
public class RukaMonitorTask extends Task2 {
    @Override
    public void execute() {
        Log.i("StartupTask", getName() + " ready");
    }

    @Override
    public String getName() {
        return "RukaMonitor";
    }

    @Override
    public int getProcess() {
        return TaskScheduler.PROCESS_MAIN;
    }
}
