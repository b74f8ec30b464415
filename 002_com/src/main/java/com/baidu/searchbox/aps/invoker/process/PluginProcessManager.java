/*
 * Binds the current process to HostPluginService and MegappPluginService and holds the
 * PluginInvokerInterface handle each connection yields. Which services a process binds, checks and
 * returns depends on PluginManager.getProcessIndex(): 0 uses megapp only, 1 uses host only, and
 * any other index uses both. Callers pass BindCallback objects that run at once if the service is
 * already bound and are also queued, at most 32 per service, until the next onServiceConnected
 * drains that queue. On disconnect the main process rebinds megapp unless unbindMegappService was
 * called, while a non-main process kills itself.
 */
package com.baidu.searchbox.aps.invoker.process;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public final class PluginProcessManager {
    private static final String TAG = "PluginService";

    /**
     * Process-wide flags set true on connect and false on disconnect; isBound and the add-callback
     * methods read them to decide whether a service is usable now.
     */
    private static boolean sHostBound = false;
    private static boolean sMegappBound = false;

    /**
     * Set only by unbindMegappService; when true, a megapp disconnect in the main process no
     * longer triggers a rebind.
     */
    private boolean mConfirmKillMegappProcess;

    private ServiceConnection mHostPluginConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The handle is stored before the flag is set and the queue drained, so queued
            // callbacks can already call getHostService.
            mHostService = PluginInvokerInterface.Stub.asInterface(service);
            sHostBound = true;
            executeSearchBoxCallback();
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "searchbox connected process is main: "+ PluginManager.isMainProcess());
            }
            bindOtherProcessIfNeed();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Only the flag is reset; mHostService keeps its last handle.
            sHostBound = false;
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "searchbox disconnected process is main: " + PluginManager.isMainProcess());
            }
            killMegappProcessIfNeed();
        }

    };

    private ServiceConnection mMegappPluginConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            mMegappService = PluginInvokerInterface.Stub.asInterface(service);
            sMegappBound = true;
            executeMegappCallback();
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "megapp connected process is main: " + PluginManager.isMainProcess());
            }
            bindOtherProcessIfNeed();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            sMegappBound = false;
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "megapp disconnected process is main: " + PluginManager.isMainProcess());
            }
            // In the main process the megapp service is rebound with no callback unless an
            // explicit unbind happened; otherwise killMegappProcessIfNeed ends the process if it
            // is not the main one.
            if (PluginManager.isMainProcess() && !mConfirmKillMegappProcess) {
                PluginProcessManager.getInstance(mAppContext).bindMegappService(null);
            } else {
                killMegappProcessIfNeed();
            }
        }

    };

    /**
     * Capacity of each bounded LinkedBlockingQueue; the add-callback methods poll the oldest entry
     * first because add on a full bounded queue throws IllegalStateException.
     */
    private static final int QUEUE_SIZE = 32;
    private Queue<BindCallback> mMegappQueue;
    private Queue<BindCallback> mHostQueue;

    private static PluginProcessManager sInstance = null;
    private Context mAppContext = null;

    private PluginInvokerInterface mHostService;

    private PluginInvokerInterface mMegappService;

    private PluginProcessManager(Context context) {
        mConfirmKillMegappProcess = false;
        // Only the application context is kept, so the singleton holds no reference to an
        // Activity.
        mAppContext = context.getApplicationContext();
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "process:" + PluginUtility.getCurProcessName(context));
        }
        mMegappQueue = new LinkedBlockingQueue<BindCallback>(QUEUE_SIZE);
        mHostQueue = new LinkedBlockingQueue<BindCallback>(QUEUE_SIZE);
    }

    /**
     * Synchronized lazy singleton; the context from the first call is used and later arguments are
     * ignored.
     */
    public static synchronized PluginProcessManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PluginProcessManager(context);
        }
        return sInstance;
    }

    /**
     * Has no effect in the main process; elsewhere it kills the current process via its own pid.
     */
    private void killMegappProcessIfNeed() {
        if (!PluginManager.isMainProcess()) {
            if (BaseConfiger.isDebug()) {
                Log.v(TAG, "PluginService killMegappProcessIfNeed killProcess.");
            }
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public boolean isHostBound() {
        return sHostBound;
    }

    public PluginInvokerInterface getHostService() {
        return mHostService;
    }

    public void bindHostService(BindCallback callback) {
        // The callback is queued before bindService so the connection's onServiceConnected will
        // run it; a bind failure is only printed in debug builds and the callback stays queued.
        addSearchBoxCallback(callback);
        Intent intent = new Intent(mAppContext,
                HostPluginService.class);
        try {
            mAppContext.bindService(intent, mHostPluginConnection,
                    Context.BIND_AUTO_CREATE);
        } catch (RuntimeException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    public void unbindHostService() {
        try {
            mAppContext.unbindService(mHostPluginConnection);
        } catch (RuntimeException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    public boolean isMegappBound() {
        return sMegappBound;
    }

    public PluginInvokerInterface getMegappService() {
        return mMegappService;
    }

    public void bindMegappService(BindCallback callback) {
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "bindMegappService");
        }
        addMegappCallback(callback);
        Intent intent = new Intent(mAppContext, MegappPluginService.class);
        try {
            mAppContext.bindService(intent, mMegappPluginConnection, Context.BIND_AUTO_CREATE);
        } catch (RuntimeException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    public void unbindMegappService() {
        // Set before unbinding and never reset, so from then on a megapp disconnect in the main
        // process is not answered with a rebind.
        mConfirmKillMegappProcess = true;
        try {
            mAppContext.unbindService(mMegappPluginConnection);
        } catch (RuntimeException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Index 0 checks megapp only, 1 checks host only, and any other index needs both bound.
     */
    public boolean isBound() {
        int processIndex = PluginManager.getProcessIndex();
        if (processIndex == 0) {
            return isMegappBound();
        } else if (processIndex == 1) {
            return isHostBound();
        } else {
            return isMegappBound() && isHostBound();
        }
    }

    public void bindService(BindCallback callback) {
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "bindService");
        }
        int processIndex = PluginManager.getProcessIndex();
        if (processIndex == 0) {
            bindMegappService(callback);
        } else if (processIndex == 1) {
            bindHostService(callback);
        } else {
            // The same callback is queued on both services, so it runs once per service
            // connection.
            bindHostService(callback);
            bindMegappService(callback);
        }
    }

    private void bindOtherProcessIfNeed() {
    }

    /**
     * Entries are whatever handles are stored now, so an entry is null if that service has not yet
     * connected.
     */
    public List<PluginInvokerInterface> getServices() {
        List<PluginInvokerInterface> services = new ArrayList<PluginInvokerInterface>();
        int processIndex = PluginManager.getProcessIndex();
        if (processIndex == 0) {
            services.add(mMegappService);
        } else if (processIndex == 1) {
            services.add(mHostService);
        } else {
            services.add(mHostService);
            services.add(mMegappService);
        }
        return services;
    }

    public PluginInvokerInterface getService(boolean isMegapp) {
        PluginInvokerInterface service = null;
        if (isMegapp) {
            service = mMegappService;
        } else {
            service = mHostService;
        }
        return service;
    }

    /**
     * Synchronized with executeMegappCallback so a callback cannot be added while the queue is
     * being drained; a callback given while already bound runs at once and still stays queued, so
     * it runs again on the next connect.
     */
    public synchronized void addMegappCallback(BindCallback callback) {
        if (callback == null) return;
        if (sMegappBound) {
            callback.onBind();
        }
        // drop the oldest pending callback once the queue is full
        if (mMegappQueue.size() >= QUEUE_SIZE) {
            mMegappQueue.poll();
        }
        mMegappQueue.add(callback);
    }

    public synchronized void addSearchBoxCallback(BindCallback callback) {
        if (callback == null) return;
        if (sHostBound) {
            callback.onBind();
        }
        if (mHostQueue.size() >= QUEUE_SIZE) {
            mHostQueue.poll();
        }
        mHostQueue.add(callback);
    }

    public synchronized void executeMegappCallback() {
        // Empties the queue, running each callback while holding this object's lock.
        while (mMegappQueue.size() > 0) {
            BindCallback callback = mMegappQueue.poll();
            if (callback != null) {
                callback.onBind();
            }
        }
    }

    public synchronized void executeSearchBoxCallback() {
        while (mHostQueue.size() > 0) {
            BindCallback callback = mHostQueue.poll();
            if (callback != null) {
                callback.onBind();
            }
        }
    }

    /**
     * Notified when the requested service connection is available.
     */
    public interface BindCallback {
        public void onBind();
    }
}
