package com.baidu.searchbox.aps.center.activator;

import android.content.Context;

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

    public static final int NOT_AVAILABLE = -2;

    private static boolean isAvailable(Context context, String packageName) {
        try {
            Class.forName(packageName + ".PluginInvoker", false, context.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    public static int loadAndGetApplicationContext(Context context, String packageName, INewGetContextCallBack callback,
                                                   int type, Object[] customParams, boolean silent) {
        int error = checkAndHandleBeforeLoad(context, packageName, type, customParams);
        callback.onGetTargetApplicationContext(error, error == 0 ? context.getApplicationContext() : null);
        return error;
    }

    public static int loadAndGetClassLoader(Context context, String packageName, INewGetClassLoaderCallback callback,
                                            int type, Object[] customParams, boolean silent) {
        int error = checkAndHandleBeforeLoad(context, packageName, type, customParams);
        callback.onGetClassLoaderCallback(error, error == 0 ? context.getClassLoader() : null);
        return error;
    }

    /** 0 when the plug-in can be loaded, NOT_AVAILABLE otherwise. */
    public static int checkAndHandleBeforeLoad(Context context, String packageName, int type, Object[] customParams) {
        return isAvailable(context, packageName) ? 0 : NOT_AVAILABLE;
    }

    /** The reason code of a failed load, for the statistics. */
    public static int handleLoadError(Context context, String packageName, Object[] customParams) {
        return checkAndHandleBeforeLoad(context, packageName, 0, customParams);
    }
}
