/*
 * Runs the host side of plug-in calls through static state shared by the whole process.
 * invokePlugin loads a plug-in's application context, then its class loader, then finds the
 * plug-in's own PluginInvoker class by reflection and calls its invoke, and the result reaches the
 * caller through InvokeCallback. Failures along the way become status codes: -3 for a load failure
 * and -1 when the reflective call fails. The class also keeps the process callback, the
 * multi-process switch and a table of host objects by id, and it passes a plug-in's calls into the
 * host on to InvokerCallbackController.
 */
package com.baidu.searchbox.plugin.api;

import android.content.Context;

import com.baidu.megapp.api.INewGetClassLoaderCallback;
import com.baidu.megapp.api.INewGetContextCallBack;
import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.base.callback.ProcessCallback;
import com.baidu.searchbox.aps.center.activator.TargetActivatorProxy;
import com.baidu.searchbox.aps.invoker.callback.InvokerCallbackController;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The host side of plug-in calls: the host's process callback, the objects a plug-in may call
 * into the host through (by id), and how a load failure reaches the caller.
 */
public class PluginInvoker {

    /** Told when a plug-in's context has been loaded for a call. */
    public interface LoadContextCallback {
        void onCallback();
    }

    /**
     * Null until setProcessCallback runs; it is stored as given.
     */
    private static ProcessCallback sProcessCallback;
    private static boolean sMultiProcess = false;
    /**
     * A concurrent map, so registrations and lookups may come from different threads; a later
     * registration under the same id replaces the earlier one, and a null invoker throws.
     */
    private static final Map<Integer, Object> sHostInvokers = new ConcurrentHashMap<Integer, Object>();

    public static ProcessCallback getProcessCallback() {
        return sProcessCallback;
    }

    public static void setProcessCallback(ProcessCallback callback) {
        sProcessCallback = callback;
    }

    /** Whether plug-ins run in processes of their own (they run in the host's by default). */
    public static boolean supportMultiProcess() {
        return sMultiProcess;
    }

    public static void setSupportMultiProcess(boolean multiProcess) {
        sMultiProcess = multiProcess;
    }

    /** Registers the host object that plug-in calls with this id reach. */
    public static void registerHostInvoker(int id, Object invoker) {
        sHostInvokers.put(id, invoker);
    }

    /**
     * Calls a method of a plug-in in this process: loads the plug-in (telling loadContextCallback
     * when that is done), then calls its PACKAGE.PluginInvoker's invoke with the method and
     * params. A plug-in that cannot be loaded answers -3; one without that entry answers -1.
     */
    public static void invokePlugin(Context context, final String packageName, final String methodName, String from,
                                    final String params, final LoadContextCallback loadContextCallback,
                                    final InvokeCallback callback, final InvokeListener[] listeners,
                                    final int flag, final Object[] extraObject) {
        TargetActivatorProxy.loadAndGetApplicationContext(context, packageName, new INewGetContextCallBack() {
            @Override
            public void onGetTargetApplicationContext(int error, final Context target) {
                // Called first, on failure as well as on success, so a caller waiting for the load
                // is released in both cases.
                if (loadContextCallback != null) {
                    loadContextCallback.onCallback();
                }
                if (error != 0) {
                    if (callback != null) {
                        // The call stops here: for example error 2 gives onResult(-3, "load error
                        // 2"), and no class loader is asked for.
                        callback.onResult(-3, "load error " + error);
                    }
                    return;
                }
                int loadError = TargetActivatorProxy.loadAndGetClassLoader(target, packageName, new INewGetClassLoaderCallback() {
                    @Override
                    public void onGetClassLoaderCallback(int error, ClassLoader classLoader) {
                        // A failed class load returns without reporting anything here; the code
                        // returned by loadAndGetClassLoader is reported below instead.
                        if (error != 0) {
                            return;
                        }
                        try {
                            // The entry class is named after the package, so package com.a.b means
                            // class com.a.b.PluginInvoker.
                            Class<?> cls = classLoader.loadClass(packageName + ".PluginInvoker");
                            // The method must be declared in that class itself, not inherited,
                            // with exactly these parameter types as the host's own classes;
                            // otherwise NoSuchMethodException leads to -1.
                            Method method = cls.getDeclaredMethod("invoke", Context.class, String.class, String.class,
                                    String.class, InvokeCallback.class, InvokeListener[].class);
                            // A new instance is made for each call, so the class needs an
                            // accessible no-argument constructor; the plug-in's own context is
                            // passed, not the caller's, and an exception inside invoke arrives
                            // wrapped and is also reported as -1.
                            method.invoke(cls.newInstance(), target, packageName, methodName, params, callback, listeners);
                        } catch (Exception | LinkageError e) {
                            if (callback != null) {
                                callback.onResult(-1, "");
                            }
                        }
                    }
                }, flag, extraObject, false);
                // Only a non-zero returned code is reported; zero leaves reporting to the
                // plug-in's invoke.
                handleInvokePluginNativeCallback(loadError, callback);
            }
        }, flag, extraObject, false);
    }

    /** Calls a method of a plug-in in this process (no load callback, no flag). */
    public static void invokePlugin(Context context, String packageName, String methodName, String from,
                                    String params, InvokeCallback callback, InvokeListener[] listeners) {
        // Delegates with no load callback, flag 0 and no extra objects.
        invokePlugin(context, packageName, methodName, from, params, null, callback, listeners, 0, null);
    }

    /** Calls a method of a plug-in for a mini-app, with the mini-app's own context (its page). */
    public static void invokePluginBySwan(Context context, String packageName, String methodName, String from,
                                          String params, InvokeCallback callback, InvokeListener[] listeners) {
        // The same delegation as the plain invokePlugin, with the given context passed through
        // unchanged.
        invokePlugin(context, packageName, methodName, from, params, null, callback, listeners, 0, null);
    }

    /** A failed load (non-zero code) is reported to the caller as -3; success is reported by the call itself. */
    public static void handleInvokePluginNativeCallback(int errorCode, InvokeCallback callback) {
        // For example errorCode 5 gives onResult(-3, "load error 5"); a null callback drops the
        // report.
        if (errorCode != 0 && callback != null) {
            callback.onResult(-3, "load error " + errorCode);
        }
    }

    /**
     * Runs a plug-in's call into the host through the host's invoker callback (see
     * InvokerCallbackController) and reports 0 and the return value; a failing call throws.
     */
    public static void invokeHostFromMainProcess(int id, String methodName, Class<?>[] parameterTypes, Object[] args,
                                                 String packageName, HostInvokeCallback callback)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, PluginInvokeException {
        // The invoker callback does the actual call; any exception it throws propagates before the
        // callback is told.
        Object result = InvokerCallbackController.getInstance(PluginManager.getAppContext()).getInvokerCallback()
                .onInvokeHostInHost(id, methodName, parameterTypes, args, null);
        if (callback != null) {
            // Only code 0 is ever sent from here; failures never reach the callback.
            callback.onResult(0, result);
        }
    }

    /** The host object registered under id, or null. */
    public static Object getHostInvoker(int id) {
        return sHostInvokers.get(id);
    }
}
