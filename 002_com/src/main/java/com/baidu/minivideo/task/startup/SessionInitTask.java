/*
 * Startup task named "SessionInit", declared with TaskScheduler.PROCESS_ALL rather than
 * PROCESS_MAIN, whose execute() only logs "SessionInit ready".
 */
package com.baidu.minivideo.task.startup;

import android.util.Log;

import com.baidu.minivideo.task.Task2;
import com.baidu.minivideo.task.TaskScheduler;

/**
 * Start step for the user session. The SDK it starts is outside code that the program does not hold, so the
 * step only reports that it ran.
 */
public class SessionInitTask extends Task2 {
    @Override
    public void execute() {
        Log.i("StartupTask", getName() + " ready");
    }

    @Override
    public String getName() {
        return "SessionInit";
    }

    @Override
    public int getProcess() {
        return TaskScheduler.PROCESS_ALL;
    }
}
