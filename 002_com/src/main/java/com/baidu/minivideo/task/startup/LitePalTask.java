/*
 * Initializes LitePal with the application in every process, since getProcess stays at the
 * PROCESS_ALL default.
 */
package com.baidu.minivideo.task.startup;

import com.baidu.minivideo.task.Application;
import com.baidu.minivideo.task.Task2;

import org.litepal.LitePalApplication;

public class LitePalTask extends Task2 {
    @Override
    public void execute() {
        LitePalApplication.initialize(Application.getInstance());
    }

    @Override
    public String getName() {
        return "LitePal";
    }
}
