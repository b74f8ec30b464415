/*
 * Runs AppInitializer.initialize in every process, because getProcess is not overridden and so
 * stays PROCESS_ALL.
 */
package com.baidu.minivideo.task.startup;

import com.baidu.minivideo.image.AppInitializer;
import com.baidu.minivideo.task.Task2;

public class FrescoTask extends Task2 {
    @Override
    public void execute() {
        AppInitializer.getInstance().initialize();
    }

    @Override
    public String getName() {
        return "Fresco";
    }
}
