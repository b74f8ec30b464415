package com.baidu.minivideo.task.startup;

import com.baidu.haokan.soload.nativelib.NativeLibInstaller;
import com.baidu.minivideo.task.Application;

import java.io.File;

import com.baidu.minivideo.task.Task2;
import com.baidu.minivideo.task.TaskScheduler;

/**
 * Loads the native libraries already installed under files/nativelib; main process, async.
 */
public class SoLoaderInitTask extends Task2 {
    @Override
    public void execute() {
        File libs = new File(Application.getInstance().getFilesDir(), "nativelib");
        if (libs.isDirectory()) {
            new NativeLibInstaller(Application.getInstance()).loadAll(libs);
        }
    }

    @Override
    public String getName() {
        return "SoLoaderInit";
    }

    @Override
    public int getProcess() {
        return TaskScheduler.PROCESS_MAIN;
    }
}
