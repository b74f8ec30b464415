package com.baidu.minivideo.task.startup;

import android.util.Log;

import com.baidu.minivideo.task.Task2;
import com.baidu.minivideo.task.TaskScheduler;

/**
 * Start step for the app statistics. The SDK it starts is outside code that the program does not hold, so the
 * step only reports that it ran.
 */
public class StatInitTask extends Task2 {
    @Override
    public void execute() {
        Log.i("StartupTask", getName() + " ready");
    }

    @Override
    public String getName() {
        return "StatInit";
    }

    @Override
    public int getProcess() {
        return TaskScheduler.PROCESS_MAIN;
    }
}
