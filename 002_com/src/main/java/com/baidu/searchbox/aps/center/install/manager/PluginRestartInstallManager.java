/*
 * Resumes every install that was not paused manually, through PluginInstallManager, at most once
 * per process.
 */
package com.baidu.searchbox.aps.center.install.manager;

import android.content.Context;

import com.baidu.searchbox.aps.center.install.api.PluginInstallManager;

public class PluginRestartInstallManager {

    private static final String TAG = "PluginRestartInstallManager";

    private static boolean sHasRestart = false;

    /**
     * 恢复所有非手动暂停的安装，只执行一次
     */
    public static void restartInstall(Context context){
        // The flag is set under the class lock before resuming, so among concurrent callers only
        // one proceeds.
        synchronized (PluginRestartInstallManager.class){
            if(sHasRestart){
                return;
            }
            sHasRestart = true;
        }

        PluginInstallManager.getInstance(context).resumeInstallToAllWithoutManual(true);

    }

}
