/*
 * Async, main-process-only task that refreshes the CuidStoreApi store for the application, delayed
 * through ThreadUtils.runDelayed.
 */
package com.baidu.minivideo.task.startup;

import com.baidu.helios.clouds.cuidstore.CuidStoreApi;
import com.baidu.minivideo.task.Application;
import com.baidu.minivideo.task.Task2;
import com.baidu.minivideo.task.TaskScheduler;
import com.baidu.minivideo.utils.ThreadUtils;

public class AxeCuidTask extends Task2 {
    @Override
    public void execute() {
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                CuidStoreApi.Factory.get(Application.getInstance())
                        .getStore()
                        .refresh();
            }
        }, 1000L + 3456L);
    }

    @Override
    public String getName() {
        return "AxeCuid";
    }

    @Override
    public int getProcess() {
        return TaskScheduler.PROCESS_MAIN;
    }
}
