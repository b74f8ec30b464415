/*
 * Finds this process's name by matching its pid among the running app processes. If that fails, it
 * uses the application's declared process name.
 */
package com.baidu.hao123.framework.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * The current process's name.
 */
public class ProcessUtils {
    public static String getCurProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        // Used when the list is null or has no entry for this pid.
        return context.getApplicationInfo().processName;
    }
}
