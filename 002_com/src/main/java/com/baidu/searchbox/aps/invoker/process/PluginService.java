/*
 * Runs as a bound service in each process of the plugin framework and exposes one binder through
 * which other processes ask this process to do several things: load a plugin and call into it,
 * call a host method, query or clear host activity state, and record invoke statistics. A plugin
 * invocation runs in two asynchronous stages. TargetActivatorProxy first delivers the plugin's
 * application context, then its class loader, and only then is the plugin's own PluginInvoker
 * class called by reflection. Failures at either stage are reported to the remote InvokeCallback
 * and to PluginStatistic. On creation the service binds to peer process services according to the
 * process index. Outside indexes 0 and 1, it also installs one shared activity lifecycle listener
 * that forwards plugin activity events to the ProcessCallback.
 */
package com.baidu.searchbox.aps.invoker.process;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.megapp.api.INewGetClassLoaderCallback;
import com.baidu.megapp.api.INewGetContextCallBack;
import com.baidu.megapp.ma.MAActivity;
import com.baidu.megapp.ma.MAActivity.ActivityLifecycleCallbacks;
import com.baidu.megapp.util.MegUtils;
import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.base.callback.ProcessCallback;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.center.activator.TargetActivatorProxy;
import com.baidu.searchbox.aps.invoker.statistic.PluginSpeedStatisticHelper;
import com.baidu.searchbox.aps.invoker.statistic.PluginStatistic;
import com.baidu.searchbox.plugin.api.PluginInvokeException;
import com.baidu.searchbox.plugin.api.PluginInvoker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class PluginService extends Service {

    private static final String TAG = "PluginService";
    /**
     * Process-wide listener handed to MAActivity; it is static and created under a lock on
     * ActivityLifecycleCallbacks.class, so a second onCreate in the same process does not build or
     * register another one.
     */
    private static ActivityLifecycleCallbacks sActivityLifeCallbacks = null;

    /**
     * Binder returned to every client from onBind; for calls from other processes, each method
     * runs on a binder thread of this process rather than the main thread.
     */
    private final PluginInvokerInterface.Stub mBinder = new PluginInvokerInterface.Stub() {

        // Requests the plugin's application context and returns that request's code at once; the
        // plugin method itself is called later from the nested callbacks, so its outcome reaches
        // the caller only through callback.
        @Override
        public int invokeMethod(final String packageName, final String methodName, final String params,
                final String from, final boolean isInsecretHost,
                final InvokeCallback callback,
                final List<InvokeListener> listeners,
                final LoadContextCallback loadContextCallback, final int type, final Object[] customParams) throws RemoteException {

            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "PluginInvokerInterface.Stub invokeMethod: packageName=" + packageName + ", methodName=" + methodName);
            }

            // First stage: receives either a nonzero error or the loaded application context.
            INewGetContextCallBack getContextCallBack = new INewGetContextCallBack() {
                @Override
                public void onGetTargetApplicationContext(int error, Context targetApplicationContext) {
                    // The caller's loadContextCallback is told before error is checked, so it
                    // fires on both the failure and the success path.
                    if (loadContextCallback != null) {
                        try {
                            loadContextCallback.onCallback();
                        } catch (RemoteException e) {
                            if (BaseConfiger.isDebug()) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Context stage failed: the caller gets -3, and the failure is recorded in the
                    // statistics.
                    if (error != 0) {

                        if (callback != null) {
                            try {
                                callback.onResult(-3, "invokeMethod error when loadAndGetApplicationContext");
                            } catch (RemoteException e) {
                                if (BaseConfiger.isDebug()) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Default code recorded outside the main process; only where
                        // PluginManager.isMainProcess() holds is handleLoadError asked to supply
                        // the code.
                        int errorCode = -1000000;
                        if (PluginManager.isMainProcess()) {
                            errorCode = TargetActivatorProxy.handleLoadError(PluginService.this, packageName, customParams);
                        }

                        PluginStatistic.addInvokePluginStatistic(PluginService.this, errorCode, packageName, methodName, from,
                                type, customParams, isInsecretHost);
                    } else if (targetApplicationContext != null) {

                        // 获取classLoader的回调
                        INewGetClassLoaderCallback getClassLoaderCallback = createClassLoaderCallback(
                                targetApplicationContext, from, packageName, methodName, params, isInsecretHost, callback, listeners, type, customParams
                        );
                        // Second stage, reached only with a nonnull context: request the class
                        // loader. A zero error with a null context takes neither branch.
                        int errorCode = TargetActivatorProxy.loadAndGetClassLoader(targetApplicationContext, packageName,
                                getClassLoaderCallback, type, customParams, false);

                        // Hands the class-loader request's code to
                        // PluginInvoker.handleInvokePluginNativeCallback, together with the
                        // caller's callback wrapped as a plugin-API callback by PluginUtility.
                        PluginInvoker.handleInvokePluginNativeCallback(errorCode, PluginUtility.convertInvokeCallback(callback));

                        // Statistics are written here only when the class-loader request itself
                        // failed; otherwise the class-loader callback writes them.
                        if (errorCode != 0) {

                            PluginStatistic.addInvokePluginStatistic(PluginService.this, errorCode, packageName, methodName, from,
                                    type, customParams, isInsecretHost);
                        }
                    }
                }
            };

            // This is the code of the context request only; a zero here says nothing about whether
            // the plugin method later succeeds.
            int errorCode = TargetActivatorProxy.loadAndGetApplicationContext(PluginService.this, packageName, getContextCallBack, type, customParams, false);
            return errorCode;
        }

        // Builds the second-stage callback, capturing the plugin context and every invokeMethod
        // argument, because it runs after invokeMethod has already returned.
        private INewGetClassLoaderCallback createClassLoaderCallback(final Context context, final String from, final String packageName, final String methodName, final String params,
                                                                     final boolean isInsecretHost, final InvokeCallback callback, final List<InvokeListener> listeners, final int type, final Object[] customParams) {
            INewGetClassLoaderCallback callBack = new INewGetClassLoaderCallback() {
                @Override
                public void onGetClassLoaderCallback(int error, ClassLoader classLoader) {
                    // Becomes true only when the reflective invoke call returns without throwing;
                    // every caught exception leaves it false, which triggers the -1 report below.
                    boolean invoke = false;

                    // Class-loader stage failed: the caller gets -3 with an empty message, and the
                    // error code is chosen the same way as in the context stage.
                    if (error != 0) {

                        if (callback != null) {
                            try {
                                callback.onResult(-3, "");
                            } catch (RemoteException e) {
                                if (BaseConfiger.isDebug()) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        int errorCode = -1000000;
                        if (PluginManager.isMainProcess()) {
                            errorCode = TargetActivatorProxy.handleLoadError(PluginService.this, packageName, customParams);
                        }

                        PluginStatistic.addInvokePluginStatistic(PluginService.this, errorCode, packageName, methodName, from,
                                type, customParams, isInsecretHost);
                    } else {
                        //如果load成功了，再反射调用插件的接口方法
                        try {
                            // The plugin must contain a class named packageName plus
                            // ".PluginInvoker", e.g. com.example.foo gives
                            // com.example.foo.PluginInvoker. That class needs an accessible
                            // no-argument constructor and an invoke method with exactly the six
                            // parameter types listed.
                            final String clsName = packageName + ".PluginInvoker";
                            Class<?> cls = classLoader.loadClass(clsName);
                            Object obj = cls.newInstance();
                            Method method = cls.getDeclaredMethod("invoke",
                                    Context.class, String.class, String.class, String.class,
                                    com.baidu.searchbox.plugin.api.InvokeCallback.class,
                                    com.baidu.searchbox.plugin.api.InvokeListener[].class);
                            // Binder listeners are turned into plain plugin-API listeners so the
                            // plugin can call them directly; the plugin delivers its own result
                            // through the wrapped callback.
                            method.invoke(obj, context, packageName, methodName, params,
                                    PluginUtility.convertInvokeCallback(callback),
                                    PluginUtility.convertInvokeListener(listeners));
                            invoke = true;
                        } catch (ClassNotFoundException e) {
                            // Each reflective failure is only logged in debug builds, including a
                            // LinkageError raised while loading plugin classes; the failure is
                            // signalled solely by invoke staying false.
                            if (BaseConfiger.isDebug()) {
                                e.printStackTrace();
                            }
                        } catch (NoSuchMethodException e) {
                            if (BaseConfiger.isDebug()) {
                                e.printStackTrace();
                            }
                        } catch (InstantiationException e) {
                            if (BaseConfiger.isDebug()) {
                                e.printStackTrace();
                            }
                        } catch (IllegalAccessException e) {
                            if (BaseConfiger.isDebug()) {
                                e.printStackTrace();
                            }
                        } catch (IllegalArgumentException e) {
                            if (BaseConfiger.isDebug()) {
                                e.printStackTrace();
                            }
                        } catch (InvocationTargetException e) {
                            if (BaseConfiger.isDebug()) {
                                e.printStackTrace();
                            }
                        } catch (java.lang.LinkageError e) {
                            if (BaseConfiger.isDebug()) {
                                e.printStackTrace();
                            }
                        }

                        // A failed reflective call is reported to the caller as -1 with an empty
                        // message.
                        if (!invoke && callback != null) {
                            try {
                                callback.onResult(-1, "");
                            } catch (RemoteException e) {
                                if (BaseConfiger.isDebug()) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // On this branch the statistic is recorded with code 0 whether or not the
                        // reflective call succeeded; only the load failures above record other
                        // codes.
                        PluginStatistic.addInvokePluginStatistic(PluginService.this, 0, packageName, methodName, from,
                                type, customParams, isInsecretHost);
                    }
                }
            };

            return callBack;
        }

        // Runs a host method on behalf of another process, passing the binder callback on as a
        // plugin-API callback; the main-process check throws only in debug builds.
        @Override
        public void invokeHost(int id, String methodName, Class<?>[] parameterTypes, Object[] args, String packageName, HostInvokeCallback callback) throws RemoteException {
            if (BaseConfiger.isDebug()) {
                if (!PluginManager.isMainProcess()) {
                    throw new RuntimeException("Can't be called in non-main process!");
                }
            }

            // Any of the five checked exceptions is kept together with its message and rethrown
            // after the try as a single RuntimeException that carries it as the cause.
            String msg = null;
            Exception re = null;

            try {
                PluginInvoker.invokeHostFromMainProcess(id, methodName, parameterTypes, args, packageName,
                        PluginUtility.convertHostInvokeCallback(callback));
            } catch (IllegalArgumentException e) {
                re = e;
                msg = e.getLocalizedMessage();
            } catch (NoSuchMethodException e) {
                re = e;
                msg = e.getLocalizedMessage();
            } catch (IllegalAccessException e) {
                re = e;
                msg = e.getLocalizedMessage();
            } catch (InvocationTargetException e) {
                re = e;
                msg = e.getLocalizedMessage();
            } catch (PluginInvokeException e) {
                re = e;
                msg = e.getLocalizedMessage();
            }

            if (re != null) {
                throw new RuntimeException(msg, re);
            }
        }

        // Asks TargetActivatorProxy whether the plugin can be loaded and returns its code; as in
        // invokeHost, the main-process rule is enforced only in debug builds.
        @Override
        public int checkAndHandleBeforeLoad(String packageName, int type, Object[] customParams) throws RemoteException {
            if (BaseConfiger.isDebug()) {
                if (!PluginManager.isMainProcess()) {
                    throw new RuntimeException("Can't be called in non-main process!");
                }
            }

            return TargetActivatorProxy.checkAndHandleBeforeLoad(PluginService.this, packageName, type, customParams);
        }

        // Answers with the count kept by the ProcessCallback registered with PluginInvoker for the
        // host.
        @Override
        public int getLiveActivityNum() throws RemoteException {
            return PluginInvoker.getProcessCallback().getLiveActivityNumInHost();
        }

        // Delegates the clearing to the ProcessCallback registered with PluginInvoker.
        @Override
        public void clearActivityTask() throws RemoteException {
            PluginInvoker.getProcessCallback().clearActivityTaskInHost();
        }

        // Lets other processes route statistics into the main process, where they are recorded
        // with the application context from PluginManager.
        @Override
        public void addInvokePluginStatistic(int type, String packageName, String version, String from, int errorCode, Object[] custom, boolean fromHost) throws RemoteException {
            if (BaseConfiger.isDebug()) {
                if (!PluginManager.isMainProcess()) {
                    throw new RuntimeException("Can't be called in non-main process!");
                }
            }

            PluginStatistic.addInvokePluginStatisticInMainProcess(PluginManager.getAppContext(), type, packageName, version, from, errorCode, custom, fromHost);
        }

        // Plugin activity resume events arrive here from other processes; only the main process
        // passes them to PluginSpeedStatisticHelper, so start-up speed is tallied in one place.
        @Override
        public void onActivityResumed(String pkgName) throws RemoteException {
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "PluginInvokerInterface.Stub onActivityReumed " + pkgName);
            }

            if (PluginManager.isMainProcess()) {
                PluginSpeedStatisticHelper.getInstance().onPluginActivityResumed(pkgName);//放到主进程统计插件启动速度
            }
        }

    };

    /**
     * Binds peers by process index. Index 0 binds the megapp service, and only when multiple
     * processes are supported. Index 1 binds the host service. Any other index binds both and then
     * installs the lifecycle listener. Each bind is skipped when PluginProcessManager reports it
     * is already bound.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "onCreate: curProcessName=" + PluginUtility.getCurProcessName(PluginService.this));
        }

        int processIndex = PluginManager.getProcessIndex();
        if (processIndex == 0) {
            // 在主进程，主动去绑定常驻进程
            if (ProcessController.supportMultiProcess() && !PluginProcessManager.getInstance(PluginService.this).isMegappBound()) {
                PluginProcessManager.getInstance(PluginService.this).bindMegappService(null);
            }
        } else if (processIndex == 1) {
            if (!PluginProcessManager.getInstance(PluginService.this).isHostBound()) {
                PluginProcessManager.getInstance(PluginService.this).bindHostService(null);
            }
        } else { //in megapp process
            if (!PluginProcessManager.getInstance(PluginService.this).isHostBound()) {
                PluginProcessManager.getInstance(PluginService.this).bindHostService(null);
            }

            if (!PluginProcessManager.getInstance(PluginService.this).isMegappBound()) {
                PluginProcessManager.getInstance(PluginService.this).bindMegappService(null);
            }

            // The ProcessCallback is notified on every service creation in such a process, before
            // the lifecycle listener is checked.
            ProcessCallback processCallback = PluginInvoker.getProcessCallback();
            if (processCallback != null) {
                processCallback.onStartHandleExceptionInOtherProcess();
            }

            //通知Megapp进程的Activity的生命周期
            synchronized (ActivityLifecycleCallbacks.class) {
                // The null check under the lock makes creation and registration happen only the
                // first time in this process.
                if (sActivityLifeCallbacks == null) {
                    // Each event looks up the current ProcessCallback afresh and skips forwarding
                    // when none is registered; events are always forwarded with false as the last
                    // flag.
                    sActivityLifeCallbacks = new ActivityLifecycleCallbacks() {
                        @Override
                        public void onActivityStopped(Activity activity) {
                            ProcessCallback processCallback = PluginInvoker.getProcessCallback();
                            if (processCallback != null) {
                                processCallback.onPluginActivityStopped(activity, false);
                            }
                        }

                        @Override
                        public void onActivityStarted(Activity activity) {
                            ProcessCallback processCallback = PluginInvoker.getProcessCallback();
                            if (processCallback != null) {
                                processCallback.onPluginActivityStarted(activity, false);
                            }
                        }

                        @Override
                        public void onActivityResumed(Activity activity) {
                            // 以下 插件加载（除内存分配）速度 耗时计算
                            if (MegUtils.isCallPluginSpeedDebug()) {
                                // Speed-debug timing: total time runs from
                                // MegUtils.sCallPluginSpeedTime, and plugin load time is what
                                // remains after subtracting environment init, framework logic and
                                // framework system time, e.g. 1000 ms total minus 200, 300 and 100
                                // leaves 400 ms.
                                long current = System.currentTimeMillis();
                                Log.d("CallPluginSpeed", "Activity onActivityResumed：" + (current - MegUtils.sCallPluginSpeedTime));
                                MegUtils.sPluginLoadInitTime = current - MegUtils.sCallPluginSpeedTime -
                                        MegUtils.sPluginEnvInitTime - MegUtils.sApsLogicTime - MegUtils.sApsSystemTime;

                                Log.d("CallPluginSpeed", "-------APS插件调起速度测试结果如下-------");
                                Log.d("CallPluginSpeed", "总耗时（ms）：" + (current - MegUtils.sCallPluginSpeedTime));
                                Log.d("CallPluginSpeed", "APS框架耗时：" + (MegUtils.sApsLogicTime + MegUtils.sApsSystemTime));
                                Log.d("CallPluginSpeed", "APS插件耗时：" + (MegUtils.sPluginEnvInitTime + MegUtils.sPluginLoadInitTime));
                                Log.d("CallPluginSpeed", "APS框架逻辑代码执行耗时：" + MegUtils.sApsLogicTime);
                                Log.d("CallPluginSpeed", "APS框架系统代码执行耗时：" + MegUtils.sApsSystemTime);
                                Log.d("CallPluginSpeed", "APS插件运行环境初始化耗时：" + MegUtils.sPluginEnvInitTime);
                                Log.d("CallPluginSpeed", "APS插件主界面初始化耗时：" + MegUtils.sPluginLoadInitTime);

                                // Framework share in percent, computed in float: e.g. logic 300
                                // plus system 100 over a 1000 ms total gives 40.0, leaving 60.0
                                // for the plugin.
                                float ratio = ((MegUtils.sApsLogicTime + MegUtils.sApsSystemTime) * 1.0f) / (current - MegUtils.sCallPluginSpeedTime) * 100;
                                Log.d("CallPluginSpeed", "测试结果分析，APS框架耗时占比：" + ratio + "%，插件内耗时占比：" + (100 - ratio) + "%");

                                Log.d("CallPluginSpeed", "-------APS插件调起速度测试结果如上-------");

                                //清除数据
                                MegUtils.clearSpeedData();
                            }

                            // Forwarding happens whether or not speed debugging is on.
                            ProcessCallback processCallback = PluginInvoker.getProcessCallback();
                            if (processCallback != null) {
                                processCallback.onPluginActivityResumed(activity, false);
                            }

                            // 需要对插件启动速度进行统计埋点
                            if (!PluginManager.isMainProcess()) {
                                // Outside the main process, the target package name is read from
                                // the activity's launch intent and reported; a null activity, a
                                // null intent or an empty name ends the handler quietly.
                                if (activity == null) {
                                    return;
                                }

                                Intent intent = activity.getIntent();
                                if (intent == null) {
                                    return;
                                }

                                String pkgName = intent.getStringExtra("megapp_extra_target_pacakgename");
                                if (TextUtils.isEmpty(pkgName)) {
                                    return;
                                }

                                PluginSpeedStatisticHelper.onActivityResumedInMegProcess(pkgName);
                            }
                        }

                        @Override
                        public void onActivityPaused(Activity activity) {
                            ProcessCallback processCallback = PluginInvoker.getProcessCallback();
                            if (processCallback != null) {
                                processCallback.onPluginActivityPaused(activity, false);
                            }
                        }

                        @Override
                        public void onActivityDestroyed(Activity activity) {
                            ProcessCallback processCallback = PluginInvoker.getProcessCallback();
                            if (processCallback != null) {
                                processCallback.onPluginActivityDestroyed(activity, false);
                            }
                        }

                        @Override
                        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                            // 以下 插件加载（除内存分配）速度 耗时计算
                            if (MegUtils.isCallPluginSpeedDebug()) {
                                // Logs only the time elapsed since the speed-test start; the full
                                // breakdown is done on resume.
                                long current = System.currentTimeMillis();
                                Log.d("CallPluginSpeed", "Activity onActivityCreated：" + (current - MegUtils.sCallPluginSpeedTime));
                            }

                            ProcessCallback processCallback = PluginInvoker.getProcessCallback();
                            if (processCallback != null) {
                                processCallback.onPluginActivityCreated(activity, savedInstanceState, false);
                            }
                        }

                        @Override
                        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                            ProcessCallback processCallback = PluginInvoker.getProcessCallback();
                            if (processCallback != null) {
                                processCallback.onPluginActivitySaveInstanceState(activity, outState, false);
                            }
                        }
                    };

                    // Registration happens once per process, inside the same locked check that
                    // created the listener.
                    MAActivity.setActivityLifecycleCallbacks(sActivityLifeCallbacks);
                }
            }
        }
    }

    /**
     * Every bind receives the same binder instance, so all clients share its methods.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Start requests are ignored, and the system is told not to restart the service after killing
     * it; the service lives through its bindings.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

}
