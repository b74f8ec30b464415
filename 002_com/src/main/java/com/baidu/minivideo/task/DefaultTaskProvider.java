/*
 * Builds the startup task lists that TaskScheduler runs for the primary phase. The async list is
 * handed task by task to a thread pool, where the tasks can start in any order. The sync list runs
 * in the order written here, on the thread that called start. Each task's getProcess still decides
 * whether it runs in the current process, and the secondary phase has no tasks.
 */
package com.baidu.minivideo.task;

import com.baidu.minivideo.task.startup.AppBroadcastTask;
import com.baidu.minivideo.task.startup.AppInBackTask;
import com.baidu.minivideo.task.startup.ApsTask;
import com.baidu.minivideo.task.startup.AxeCuidTask;
import com.baidu.minivideo.task.startup.BottomBarStyleTask;
import com.baidu.minivideo.task.startup.BugfixTask;
import com.baidu.minivideo.task.startup.CertificationTask;
import com.baidu.minivideo.task.startup.CloudControllerTask;
import com.baidu.minivideo.task.startup.CommonConfigTask;
import com.baidu.minivideo.task.startup.FrescoTask;
import com.baidu.minivideo.task.startup.ImSdkTask;
import com.baidu.minivideo.task.startup.InitPassTask;
import com.baidu.minivideo.task.startup.LitePalTask;
import com.baidu.minivideo.task.startup.LiveLibTask;
import com.baidu.minivideo.task.startup.LogUtilTask;
import com.baidu.minivideo.task.startup.LokiTask;
import com.baidu.minivideo.task.startup.NetworkInitTask;
import com.baidu.minivideo.task.startup.PlayerLibInitTask;
import com.baidu.minivideo.task.startup.PostStartTask;
import com.baidu.minivideo.task.startup.PraiseResourceTask;
import com.baidu.minivideo.task.startup.PushInitTask;
import com.baidu.minivideo.task.startup.RukaMonitorTask;
import com.baidu.minivideo.task.startup.SessionInitTask;
import com.baidu.minivideo.task.startup.SoLoaderInitTask;
import com.baidu.minivideo.task.startup.StatInitTask;
import com.baidu.minivideo.task.startup.SwanInitTask;
import com.baidu.minivideo.task.startup.UbcInitTask;
import com.baidu.minivideo.task.startup.ZipCommentTask;

import java.util.ArrayList;
import java.util.List;

public class DefaultTaskProvider extends TaskProvider {
    @Override
    public List<Task2> createPrimaryTasks(boolean async) {
        List<Task2> tasks = new ArrayList<>();
        if (async) {
            // Tasks in this branch run on pool threads. Nothing here may rely on another async
            // task or a sync task having finished.
            tasks.add(new LogUtilTask());
            tasks.add(new SessionInitTask());
            tasks.add(new BottomBarStyleTask());
            tasks.add(new AppInBackTask());
            tasks.add(new PushInitTask());
            tasks.add(new PraiseResourceTask());
            tasks.add(new ImSdkTask());
            tasks.add(new PostStartTask());
            tasks.add(new SoLoaderInitTask());
        } else {
            // Sync tasks run one after another in this order. LokiTask's setup therefore runs
            // before every later sync task, and LiveLibTask runs last.
            tasks.add(new LokiTask());
            tasks.add(new NetworkInitTask());
            tasks.add(new InitPassTask());

            tasks.add(new UbcInitTask());
            tasks.add(new LitePalTask());
            tasks.add(new CommonConfigTask());
            tasks.add(new ApsTask());
            tasks.add(new FrescoTask());

            tasks.add(new StatInitTask());
            tasks.add(new BugfixTask());
            tasks.add(new CertificationTask());
            tasks.add(new SwanInitTask());
            tasks.add(new AxeCuidTask());
            tasks.add(new CloudControllerTask());
            tasks.add(new ZipCommentTask());
            tasks.add(new AppBroadcastTask());
            tasks.add(new RukaMonitorTask());
            tasks.add(new PlayerLibInitTask());
            tasks.add(new LiveLibTask());
        }
        return tasks;
    }

    @Override
    public List<Task2> createSecondaryTasks(boolean async) {
        // null makes getTasks return null, and the scheduler skips null lists, so phase 3 runs
        // nothing.
        return null;
    }
}
