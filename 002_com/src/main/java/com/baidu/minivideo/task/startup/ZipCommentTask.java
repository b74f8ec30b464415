/*
 * Async, main-process-only task that calls ApkCommentManager.uploadVisitIfNeeded with the
 * application one second after the task runs.
 */
package com.baidu.minivideo.task.startup;

import com.baidu.minivideo.app.feature.comment.ApkCommentManager;
import com.baidu.minivideo.task.Task2;
import com.baidu.minivideo.task.TaskScheduler;
import com.baidu.minivideo.utils.ThreadUtils;

public class ZipCommentTask extends Task2 {
    @Override
    public void execute() {
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                // Whether anything is uploaded is left to uploadVisitIfNeeded; this task only
                // schedules the call.
                ApkCommentManager.uploadVisitIfNeeded(com.baidu.minivideo.task.Application.getInstance());
            }
        }, 1000L);
    }

    @Override
    public String getName() {
        return "ZipComment";
    }

    @Override
    public int getProcess() {
        return TaskScheduler.PROCESS_MAIN;
    }
}
