/*
 * Async, main-process-only task that requests cloud control with the argument "0", 4456 ms (1000 +
 * 3456) after the task runs.
 */
package com.baidu.minivideo.task.startup;

import com.baidu.minivideo.task.Task2;
import com.baidu.minivideo.task.TaskScheduler;
import com.baidu.minivideo.utils.ThreadUtils;
import com.baidu.searchbox.cloudcontrol.CloudControlManager;

public class CloudControllerTask extends Task2 {
    @Override
    public void execute() {
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                CloudControlManager.getInstance().requestCloudControl("0");
            }
        }, 1000L + 3456L);
    }

    @Override
    public String getName() {
        return "CloudController";
    }

    @Override
    public int getProcess() {
        return TaskScheduler.PROCESS_MAIN;
    }
}
