/*
 * Startup task for the main process that walks every subdirectory of the NativeLibInstaller's so
 * dir and passes each "res" folder it finds to installer.loadAll(). Nothing is downloaded or
 * installed here.
 */
package com.baidu.minivideo.task.startup;

import com.baidu.haokan.soload.nativelib.NativeLibInstaller;
import com.baidu.minivideo.task.Application;

import java.io.File;

import com.baidu.minivideo.task.Task2;
import com.baidu.minivideo.task.TaskScheduler;

/**
 * Puts the native library packages already installed (by NativeLibInstaller, each under
 * files/solibs/HASH/res) on the native path; main process, async.
 */
public class SoLoaderInitTask extends Task2 {
    @Override
    public void execute() {
        NativeLibInstaller installer = new NativeLibInstaller(Application.getInstance());
        // listFiles() returns null when the directory is missing or can't be read, for example
        // before any package was installed.
        File[] packages = installer.getSoDirProvider().getSoDir().listFiles();
        // A null listing becomes an empty array, so the loop simply runs zero times.
        for (File dir : packages == null ? new File[0] : packages) {
            File libs = new File(dir, "res");
            // Skips plain files and packages that have no "res" folder.
            if (libs.isDirectory()) {
                installer.loadAll(libs);
            }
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
