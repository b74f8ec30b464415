/*
 * Answers from the build and the device, with no stored state.
 */
package com.baidu.minivideo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.baidu.hao123.framework.BaseApplication;
import com.baidu.hao123.framework.FrameworkRuntime;

/**
 * The app's answers to the framework: debug logging only in a debuggable build, hardware acceleration off
 * only on devices older than Android 4.4, where it draws wrongly.
 */
public class FrameworkRuntimeHelper implements FrameworkRuntime {

    public static boolean isHardwareDisable() {
        // API level 19 is Android 4.4, so API level 18 and below report true.
        return Build.VERSION.SDK_INT < 19;
    }

    @Override
    public boolean isDebug() {
        Context app = BaseApplication.get();
        // With no application yet, the answer is not debug; otherwise the debuggable manifest flag
        // decides.
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
