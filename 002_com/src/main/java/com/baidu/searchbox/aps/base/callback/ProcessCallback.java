/*
 * Declares the calls the plug-in framework makes into the host for work in other processes; every
 * method is abstract, so what each one does rests wholly on the host's implementation.
 */
package com.baidu.searchbox.aps.base.callback;

import android.app.Activity;
import android.os.Bundle;

/**
 * What the host does for plug-ins that run in another process: values that cross processes
 * (serialized there, deserialized here), the host's activity stack, and the plug-in activities'
 * lifecycle (told whether it is seen from the main process). The host hands it in with
 * PluginInvoker.setProcessCallback.
 */
public interface ProcessCallback {

    boolean isSerializable(Object object);

    boolean isSerializableInHost(Object object);

    Object serializeObject(Object object);

    Object deserializeObject(Object object);

    /**
     * Array forms of the two calls above, taking and returning a whole array at once.
     */
    Object[] serializeObjectArray(Object[] objects);

    Object[] deserializeObjectArray(Object[] objects);

    int getLiveActivityNumInHost();

    void clearActivityTaskInHost();

    void onStartHandleExceptionInOtherProcess();

    /**
     * Each lifecycle hook carries inMainProcess, so one implementation can serve plug-in
     * activities in every process and still tell them apart.
     */
    void onPluginActivityCreated(Activity activity, Bundle savedInstanceState, boolean inMainProcess);

    void onPluginActivityStarted(Activity activity, boolean inMainProcess);

    void onPluginActivityResumed(Activity activity, boolean inMainProcess);

    void onPluginActivityPaused(Activity activity, boolean inMainProcess);

    void onPluginActivityStopped(Activity activity, boolean inMainProcess);

    void onPluginActivitySaveInstanceState(Activity activity, Bundle outState, boolean inMainProcess);

    void onPluginActivityDestroyed(Activity activity, boolean inMainProcess);
}
