/*
 * Static holder for the framework's application context, plus process and debug helpers. init must
 * run first: until then getAppContext returns null, and so does getApplicationInfoWithMetaData.
 */
package com.baidu.searchbox.aps.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.baidu.megapp.util.ContextUtil;
import com.baidu.megapp.util.ProcessUtil;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;

/** Starts the plug-in framework with the host's context and holds it. */
public class PluginManager {

    private static Context sAppContext;

    public static void init(Context context, boolean debug) {
        // The application context is preferred, so the static field does not hold an activity; the
        // given context is the fallback when it is null.
        sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ContextUtil.setContext(sAppContext);
        setDebug(debug);
    }

    public static void setDebug(boolean debug) {
        BaseConfiger.setDebug(debug);
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    /** Which of the host's processes this is (0 for the main one). */
    public static int getProcessIndex() {
        return ProcessUtil.getProcessIndex();
    }

    public static boolean isMainProcess() {
        return getProcessIndex() == 0;
    }

    /** The host's application info with its manifest meta-data, or null before init. */
    public static ApplicationInfo getApplicationInfoWithMetaData() {
        if (sAppContext == null) {
            return null;
        }
        try {
            return sAppContext.getPackageManager().getApplicationInfo(sAppContext.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
