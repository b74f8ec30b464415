/*
 * Sync, main-process-only task that initializes CertificationManager with the application context.
 */
package com.baidu.minivideo.task.startup;

import com.baidu.certification.CertificationManager;
import com.baidu.minivideo.task.Application;
import com.baidu.minivideo.task.Task2;
import com.baidu.minivideo.task.TaskScheduler;

public class CertificationTask extends Task2 {
    @Override
    public void execute() {
        CertificationManager.getInstance().init(Application.getInstance());
    }

    @Override
    public String getName() {
        return "second-certification";
    }

    @Override
    public int getProcess() {
        return TaskScheduler.PROCESS_MAIN;
    }
}
