/*
 * Every entry point first calls checkAndHandleBeforeLoad, whose only test is whether the plug-in's
 * class can be found. On success it either hands the host's own context or class loader to a
 * callback, or starts an activity declared in the host's manifest. Results are 0 for success or a
 * negative code. doInstall stands apart and hands the work to InstallManager as a front install.
 */
package com.baidu.searchbox.aps.center.activator;

import com.baidu.searchbox.aps.center.install.api.PluginInstallCallback;
import com.baidu.searchbox.aps.center.install.api.PluginInstallOption;
import com.baidu.searchbox.aps.center.install.install.InstallManager;
import com.baidu.searchbox.aps.center.install.type.PluginInstallType;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.baidu.megapp.api.INewGetClassLoaderCallback;
import com.baidu.megapp.api.INewGetContextCallBack;

/**
 * Loads a plug-in for a call. Plug-ins are built into the host (their classes are on the host's
 * class loader, as the live plug-in is), so a plug-in is available when its
 * "package.PluginInvoker" class can be loaded, and its context is the host's application context.
 * Loading code from separate plug-in apks is the plug-in engine's work, which is not part of the
 * project; such a plug-in reports NOT_AVAILABLE.
 */
public class TargetActivatorProxy {

    /**
     * Returned when the plug-in's class cannot be found or the intent names no component.
     */
    public static final int NOT_AVAILABLE = -2;
    /**
     * Returned when no matching activity is declared or starting it fails.
     */
    public static final int NO_ACTIVITY = -4;

    private static boolean isAvailable(Context context, String packageName) {
        try {
            // false keeps the class uninitialized, so the check runs none of its static code.
            // Example: package a.b is looked for as a.b.PluginInvoker.
            Class.forName(packageName + ".PluginInvoker", false, context.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            // LinkageError is caught too, so a class that is present but fails to link counts as
            // not available.
            return false;
        }
    }

    public static int loadAndGetApplicationContext(Context context, String packageName, INewGetContextCallBack callback,
                                                   int type, Object[] customParams, boolean silent) {
        int error = checkAndHandleBeforeLoad(context, packageName, type, customParams);
        // The callback is always called and gets the same code that is returned, with null in
        // place of the context when the code is nonzero.
        callback.onGetTargetApplicationContext(error, error == 0 ? context.getApplicationContext() : null);
        return error;
    }

    public static int loadAndGetClassLoader(Context context, String packageName, INewGetClassLoaderCallback callback,
                                            int type, Object[] customParams, boolean silent) {
        int error = checkAndHandleBeforeLoad(context, packageName, type, customParams);
        callback.onGetClassLoaderCallback(error, error == 0 ? context.getClassLoader() : null);
        return error;
    }

    /**
     * Opens a plug-in's home: the first activity of the plug-in's package that the host declares.
     * Returns 0, NOT_AVAILABLE, or NO_ACTIVITY when the plug-in declares none.
     */
    public static int loadTargetAndRun(Context context, String packageName, int flag, Object[] extraObject,
                                       boolean thirdInvoke) {
        if (checkAndHandleBeforeLoad(context, packageName, flag, extraObject) != 0) {
            return NOT_AVAILABLE;
        }
        try {
            // GET_ACTIVITIES fills host.activities, which is null when the host declares none.
            PackageInfo host = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (host.activities != null) {
                for (ActivityInfo activity : host.activities) {
                    // The trailing dot keeps package a.b from matching a class of a.bc; the first
                    // match in manifest order wins.
                    if (activity.name.startsWith(packageName + ".")) {
                        return start(context, new Intent().setClassName(context, activity.name));
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the host always finds itself
        }
        return NO_ACTIVITY;
    }

    /** Opens the plug-in activity that the intent names (its component's package is the plug-in's). */
    public static int loadTargetAndRun(Context context, Intent intent, int flag, Object[] extraObject) {
        ComponentName component = intent.getComponent();
        // An intent with no component cannot name a plug-in, so it fails with NOT_AVAILABLE before
        // any class check.
        if (component == null || checkAndHandleBeforeLoad(context, component.getPackageName(), flag, extraObject) != 0) {
            return NOT_AVAILABLE;
        }
        if (TextUtils.isEmpty(component.getClassName())) {
            // An empty class name falls back to the plug-in's home activity.
            return loadTargetAndRun(context, component.getPackageName(), flag, extraObject, false);
        }
        // A copy of the intent, re-aimed at the same class inside the host's package because the
        // activity lives in the host; the caller's intent is left unchanged.
        return start(context, new Intent(intent).setClassName(context, component.getClassName()));
    }

    private static int start(Context context, Intent intent) {
        try {
            // NEW_TASK lets a context that is not an activity start the activity; without it such
            // a start throws.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return 0;
        } catch (ActivityNotFoundException e) {
            return NO_ACTIVITY;
        }
    }

    /** 0 when the plug-in can be loaded, NOT_AVAILABLE otherwise. */
    public static int checkAndHandleBeforeLoad(Context context, String packageName, int type, Object[] customParams) {
        return isAvailable(context, packageName) ? 0 : NOT_AVAILABLE;
    }

    /** The reason code of a failed load, for the statistics. */
    public static int handleLoadError(Context context, String packageName, Object[] customParams) {
        return checkAndHandleBeforeLoad(context, packageName, 0, customParams);
    }

    /**
     * Installs the plug-in (at least version needVersion, -1 for any) as the user asked for it, and
     * tells callback the result.
     */
    public static void doInstall(Context context, String packageName, long needVersion,
                                 PluginInstallCallback callback) {
        PluginInstallOption option = new PluginInstallOption();
        option.installType = PluginInstallType.FRONT_INSTALL_PLUGIN;
        option.needVersion = needVersion;
        InstallManager.getInstance(context)
                .startInstall(packageName, option, callback);
    }
}
