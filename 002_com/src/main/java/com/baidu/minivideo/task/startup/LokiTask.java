/*
 * Sync task that runs in every process and is first in the sync list. In the process Loki
 * recognizes as its service it starts that service; in every other process it runs
 * CrashInitializer instead.
 */
package com.baidu.minivideo.task.startup;

import com.baidu.hao123.framework.utils.ProcessUtils;
import com.baidu.minivideo.crash.CrashInitializer;
import com.baidu.minivideo.task.Application;
import com.baidu.minivideo.task.Task2;
import com.baidu.searchbox.logsystem.basic.Loki;

public class LokiTask extends Task2 {
    @Override
    public void execute() {
        Application application = Application.getInstance();
        if (Loki.isLokiService(ProcessUtils.getCurProcessName(application))) {
            Loki.initService();
        } else {
            CrashInitializer.init(application);
        }
    }

    @Override
    public String getName() {
        return "loki";
    }
}
