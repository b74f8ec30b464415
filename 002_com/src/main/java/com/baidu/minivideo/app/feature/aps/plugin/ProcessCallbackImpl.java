/*
 * Answers the plug-in framework's questions about moving values between plug-ins and the host. A
 * value counts as serializable when it is Serializable or Parcelable, and as serializable in the
 * host when plug-ins do not run in processes of their own. serializeObject passes the object
 * through in either case and gives null otherwise, and deserialization returns its input
 * unchanged. Counting and finishing the host's activities go to ActivityStack.
 */
package com.baidu.minivideo.app.feature.aps.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;

import com.baidu.hao123.framework.manager.ActivityStack;
import com.baidu.searchbox.aps.base.callback.ProcessCallback;
import com.baidu.searchbox.plugin.api.PluginInvoker;

import java.io.Serializable;

/**
 * The host's process callback, handed in by ApsTask. Plug-ins run in the host's process here, so a
 * value crosses no process: it is handed on as it is (with plug-ins in processes of their own, only
 * what a Parcel carries). The host's activities are those of its ActivityStack.
 */
public class ProcessCallbackImpl implements ProcessCallback {

    @Override
    public boolean isSerializable(Object object) {
        return object instanceof Serializable || object instanceof Parcelable;
    }

    @Override
    public boolean isSerializableInHost(Object object) {
        // The object itself is not examined; the answer depends only on whether PluginInvoker
        // supports multiple processes.
        return !PluginInvoker.supportMultiProcess();
    }

    @Override
    public Object serializeObject(Object object) {
        // For example, a plain object becomes null when multiple processes are supported, but
        // passes through unchanged in single-process mode.
        return isSerializable(object) || isSerializableInHost(object) ? object : null;
    }

    @Override
    public Object deserializeObject(Object object) {
        return object;
    }

    @Override
    public Object[] serializeObjectArray(Object[] objects) {
        // Builds a new array of the same length; each element is kept or nulled on its own, so
        // positions match the input.
        Object[] result = new Object[objects.length];
        for (int i = 0; i < objects.length; i++) {
            result[i] = serializeObject(objects[i]);
        }
        return result;
    }

    @Override
    public Object[] deserializeObjectArray(Object[] objects) {
        // Returns the same array, not a copy.
        return objects;
    }

    @Override
    public int getLiveActivityNumInHost() {
        return ActivityStack.getInstance().getActivityCount();
    }

    @Override
    public void clearActivityTaskInHost() {
        // Finishes every activity that ActivityStack tracks.
        ActivityStack.getInstance().finishAll();
    }

    // The rest is told only in a plug-in process of its own (PluginService there); plug-in pages run
    // in the host's process here, where the host's own activity tracking follows them.

    @Override
    public void onStartHandleExceptionInOtherProcess() {
    }

    @Override
    public void onPluginActivityCreated(Activity activity, Bundle savedInstanceState, boolean inMainProcess) {
    }

    @Override
    public void onPluginActivityStarted(Activity activity, boolean inMainProcess) {
    }

    @Override
    public void onPluginActivityResumed(Activity activity, boolean inMainProcess) {
    }

    @Override
    public void onPluginActivityPaused(Activity activity, boolean inMainProcess) {
    }

    @Override
    public void onPluginActivityStopped(Activity activity, boolean inMainProcess) {
    }

    @Override
    public void onPluginActivitySaveInstanceState(Activity activity, Bundle outState, boolean inMainProcess) {
    }

    @Override
    public void onPluginActivityDestroyed(Activity activity, boolean inMainProcess) {
    }
}
