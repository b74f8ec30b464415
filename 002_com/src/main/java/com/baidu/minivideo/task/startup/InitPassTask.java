/*
 * Sync, main-process-only task that sets up login during startup.
 */
package com.baidu.minivideo.task.startup;

import com.baidu.minivideo.external.applog.PerformanceLog;
import com.baidu.minivideo.external.login.LoginController;
import com.baidu.minivideo.im.ImLoginListener;
import com.baidu.minivideo.live.LiveAccountListener;
import com.baidu.minivideo.task.Application;
import com.baidu.minivideo.task.Task2;
import com.baidu.minivideo.task.TaskScheduler;
import com.baidu.minivideo.utils.LoginHelper;
import com.baidu.rm.user.UserManager;

/**
 * Brackets login init with parts of the cold-start record 2342 started in Application; the live
 * SDK and the IM are told of each sign-in and sign-out.
 */
public class InitPassTask extends Task2 {

    @Override public void execute() {
        // The two recordPart calls bracket all the login setup below within record 2342.
        PerformanceLog.recordPart(2342, "ini_pass_start", true);

        // The user manager is made ready before the login controller and the listeners are set up.
        UserManager.INSTANCE.ensureInitialized();
        LoginController.initSapiAccountManager(Application.getInstance());
        // Fully qualified because the imported UserManager is a different class from this account
        // one.
        com.baidu.rm.account.UserManager.instance.addLoginListener(new LiveAccountListener());
        com.baidu.rm.account.UserManager.instance.addLoginStateListener(new ImLoginListener());

        LoginHelper.init(Application.getInstance());

        PerformanceLog.recordPart(2342, "ini_pass_end", true);
    }

    @Override public String getName() {
        return "InitPass";
    }

    @Override public int getProcess() {
        return TaskScheduler.PROCESS_MAIN;
    }
}
