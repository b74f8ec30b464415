/*
 * Adapts callbacks and listeners in both directions between the plugin API types and this
 * package's binder interface types, so the same callbacks can cross process boundaries. Each
 * wrapper reads the object it wraps only when called. Wrappers that call across a binder catch
 * RemoteException and print it only in debug builds. Host call results pass through the
 * ProcessCallback's serializeObject and deserializeObject, and become null whenever no
 * ProcessCallback is registered. It also holds helpers that map a type array to classes, check
 * that arguments are serializable, and find the current process name.
 */
package com.baidu.searchbox.aps.invoker.process;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.RequiresPermission;

import com.baidu.searchbox.aps.base.callback.ProcessCallback;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.plugin.api.PluginInvoker;

import java.util.ArrayList;
import java.util.List;

public final class PluginUtility {

    private static final String TAG = "PluginUtility";

    private PluginUtility() {
    }

    /**
     * Wraps each plugin-API listener in a binder stub. A null array yields an empty list rather
     * than null, and a null element yields a stub that returns an empty string.
     */
    public static List<InvokeListener> convertInvokeListener(final com.baidu.searchbox.plugin.api.InvokeListener[] listeners) {
        final List<InvokeListener> list = new ArrayList<InvokeListener>();

        if (listeners == null) {
            if (BaseConfiger.isDebug()) {
                Log.v(TAG, "convertInvokeListener method, but the listeners is null.");
            }
            return list;
        }

        final int size = listeners.length;
        for (int i = 0; i < size; i++) {
            final int index = i;
            list.add(new InvokeListener.Stub() {
                @Override
                public String onExecute(String params) throws RemoteException {
                    // The slot is read at call time, so the stub follows whatever the array holds
                    // at that index when onExecute runs.
                    com.baidu.searchbox.plugin.api.InvokeListener listener = listeners[index];
                    if (listener != null) {
                        return listener.onExecute(params);
                    }

                    return "";
                }
            });
        }

        return list;
    }

    /**
     * In this direction, a null list gives null, unlike the other overload, which gives an empty
     * list. Both a null entry and a RemoteException make onExecute return an empty string.
     */
    public static com.baidu.searchbox.plugin.api.InvokeListener[] convertInvokeListener(final List<InvokeListener> listeners) {

        if (listeners == null) {
            return null;
        }

        final int size = listeners.size();
        final com.baidu.searchbox.plugin.api.InvokeListener[] invokeListeners = new com.baidu.searchbox.plugin.api.InvokeListener[size];
        for (int i = 0; i < size; i++) {
            final int index = i;
            invokeListeners[i] = new com.baidu.searchbox.plugin.api.InvokeListener() {

                @Override
                public String onExecute(String params) {
                    try {
                        InvokeListener listener = listeners.get(index);
                        if (listener != null) {
                            return listener.onExecute(params);
                        }
                    } catch (RemoteException e) {
                        if (BaseConfiger.isDebug()) {
                            e.printStackTrace();
                        }
                    }
                    return "";
                }
            };
        }

        return invokeListeners;
    }

    /**
     * Never returns null; with a null binder callback the wrapper accepts results and drops them.
     */
    public static com.baidu.searchbox.plugin.api.InvokeCallback convertInvokeCallback(final InvokeCallback invokeCallback) {
        return new com.baidu.searchbox.plugin.api.InvokeCallback() {
            @Override
            public void onResult(int errorCode, String returnValue) {
                try {
                    if (invokeCallback != null) {
                        invokeCallback.onResult(errorCode, returnValue);
                    }
                } catch (RemoteException e) {
                    if (BaseConfiger.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Wraps a plugin-API callback in a binder stub so it can be sent to another process; a null
     * argument still yields a stub that ignores results.
     */
    public static InvokeCallback convertInvokeCallback(final com.baidu.searchbox.plugin.api.InvokeCallback invokeCallback) {
        return new InvokeCallback.Stub() {
            @Override
            public void onResult(int errorCode, String returnValue) throws RemoteException {
                if (invokeCallback != null) {
                    invokeCallback.onResult(errorCode, returnValue);
                }
            }
        };
    }

    /**
     * Same pattern for the context-load notification: a null argument yields a stub whose
     * onCallback does nothing.
     */
    public static LoadContextCallback convertLoadContextCallback(final PluginInvoker.LoadContextCallback loadContextCallback) {
        return new LoadContextCallback.Stub() {
            @Override
            public void onCallback() throws RemoteException {
                if (loadContextCallback != null) {
                    loadContextCallback.onCallback();
                }
            }
        };
    }

    /**
     * Sends a nonnull result serialized by the ProcessCallback, together with the runtime class of
     * the serialized form. A null value, a missing ProcessCallback or a null serialization each
     * send Object.class and null instead. A null callback gives null.
     */
    public static com.baidu.searchbox.plugin.api.HostInvokeCallback convertHostInvokeCallback(final HostInvokeCallback callback) {
        if (callback == null) {
            return null;
        }

        return new com.baidu.searchbox.plugin.api.HostInvokeCallback() {
            @Override
            public void onResult(int code, Object returnValue) {
                try {
                    if (returnValue == null) {
                        callback.onResult(code, Object.class, null);
                    } else {
                        ProcessCallback processCallback = PluginInvoker.getProcessCallback();
                        if (processCallback != null) {
                            Object object = processCallback.serializeObject(returnValue);
                            if (object != null) {
                                callback.onResult(code, object.getClass(), object);
                            } else {
                                callback.onResult(code, Object.class, null);
                            }
                        } else {
                            callback.onResult(code, Object.class, null);
                        }
                    }
                } catch (RemoteException e) {
                    if (BaseConfiger.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Inverse of the above: the received value is deserialized by the ProcessCallback and the clz
     * argument is not used; without a ProcessCallback, the plugin callback gets null.
     */
    public static HostInvokeCallback convertHostInvokeCallback(final com.baidu.searchbox.plugin.api.HostInvokeCallback callback) {
        if (callback == null) {
            return null;
        }

        return new HostInvokeCallback.Stub() {
            @Override
            public void onResult(int code, Class<?> clz, Object returnValue) throws RemoteException {
                if (returnValue == null) {
                    callback.onResult(code, null);
                } else {
                    ProcessCallback processCallback = PluginInvoker.getProcessCallback();
                    if (processCallback != null) {
                        callback.onResult(code, processCallback.deserializeObject(returnValue));
                    } else {
                        callback.onResult(code, null);
                    }
                }
            }
        };
    }

    /**
     * Keeps each Class entry as is and maps anything else, including null, to Object.class, e.g.
     * {String.class, "x", null} gives {String.class, Object.class, Object.class}.
     */
    public static Class<?>[] convertClassArray(Object[] types) {
        if (types == null) {
            return null;
        }

        Class<?>[] classes = new Class<?>[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i] instanceof Class) {
                classes[i] = (Class<?>) types[i];
            } else {
                classes[i] = Object.class;
            }
        }

        return classes;
    }

    /**
     * Null or empty arrays pass, and null elements are skipped. Every other element must count as
     * serializable, either here or in the host, according to the ProcessCallback. With no
     * ProcessCallback, any nonnull element makes the result false.
     */
    public static boolean validateClassArray(Object[] types) {
        if (types == null || types.length == 0) {
            return true;
        }

        ProcessCallback processCallback = PluginInvoker.getProcessCallback();
        for (Object object : types) {
            if (object != null) {
                if (processCallback != null && (processCallback.isSerializable(object) || processCallback.isSerializableInHost(object))) {
                } else {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Matches this process's pid against the running app processes; returns null when that list is
     * unavailable or contains no match.
     */
    @RequiresPermission(Manifest.permission.GET_TASKS)
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        if (processInfos == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }

        return null;
    }

}
