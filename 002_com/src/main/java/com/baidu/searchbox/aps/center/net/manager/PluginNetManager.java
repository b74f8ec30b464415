/*
 * Runs the cold-start fetch of the full plugin list and holds back its result until two things
 * have happened: the request has answered and preset plugins have finished initializing. The
 * request's callback intercepts each response and marks the network side finished. Whichever of
 * setRequestNetFinish and setPresetPluginInitFinish runs second calls notifyResult, which makes
 * the task deliver its cached result. Success and failure both end in notifyUpdated, which fans
 * out to the registered UpdateListeners without passing them any data.
 */
package com.baidu.searchbox.aps.center.net.manager;

import android.content.Context;
import android.util.Log;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.pms.init.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class PluginNetManager {
    private static final String TAG = "PluginNetManager";

    private static volatile PluginNetManager sInstance;

    /**
     * Uses double-checked locking on the volatile field. The instance is assigned before the
     * request starts, so callbacks that call getInstance find it already set.
     */
    public static PluginNetManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PluginNetManager.class) {
                if (sInstance == null) {
                    sInstance = new PluginNetManager(context);
                    // the cold-start request of the plug-in list: nothing else sends this channel
                    sInstance.mRequestNetTask.execute();
                }
            }
        }
        return sInstance;
    }

    private Context mAppContext;

    // 预置插件初始化完成
    private volatile boolean mPresetPluginInitFinish = false;
    // 网络请求完成
    private volatile boolean mRequestNetFinish = false;

    private List<UpdateListener> mListenerList;

    private RequestNetTask mRequestNetTask;

    private PluginNetManager(Context context) {
        this.mAppContext = context.getApplicationContext();
        this.mListenerList = new ArrayList<>();
        initChannel(context);
    }

    private void initChannel(Context context) {
        mRequestNetTask = new RequestNetTask(context);
        // Force fetch makes any listed package go out with NO_VERSION, and fetch-all sets the
        // channel's fetch-all flag.
        mRequestNetTask
                .setForceFetch(true)
                .setFetchAll(true)
                .setResponseCallback(new RequestNetTask.ResponseCallback() {
                    // Returning true keeps the response cached in the task instead of delivering
                    // it now. Delivery then waits until setRequestNetFinish finds preset init
                    // done, or until a later setPresetPluginInitFinish runs.
                    @Override
                    public boolean onInterceptor(RequestNetTask.ResultCache resultCache) {
                        setRequestNetFinish();
                        return true;
                    }

                    @Override
                    public void onSuccess(List<Plugin> pluginList) {
                        if(BaseConfiger.isDebug()) {
                            Log.d("aps_" + TAG, "【网络结果】成功回调：list.size=" + (pluginList != null ? pluginList.size() : 0));
                        }

                        PluginNetManager.getInstance(context).notifyUpdated();
                    }

                    @Override
                    public void onFailed() {
                        if(BaseConfiger.isDebug()) {
                            Log.d("aps_" + TAG, "【网络结果】失败回调");
                        }

                        PluginNetManager.getInstance(context).notifyUpdated();
                    }
                });
    }

    /**
     * Builds a fresh channel from the task's settings, with its own callback bound to the same
     * task.
     */
    public RequestParams.Channel getPluginChannel() {
        return mRequestNetTask.getChannel();
    }

    // 预置插件初始化完成
    public void setPresetPluginInitFinish() {
        // This setter and setRequestNetFinish set their flag and check the other one under the
        // same monitor. So they cannot both see the other side as unfinished and leave the cached
        // result undelivered.
        synchronized (this){
            mPresetPluginInitFinish = true;
            if (mRequestNetFinish) {
                notifyResult();
            }
        }
        if(BaseConfiger.isDebug()) {
            Log.d("aps_" + TAG, "【插件初始化】插件初始化完成" + (mRequestNetFinish ? "冷起动请求早已加载完成，立刻回调" : "冷启动网络请求还没返回，需等待"));
        }
    }

    // 网络请求完成
    public void setRequestNetFinish() {
        synchronized (this){
            mRequestNetFinish = true;
            if (mPresetPluginInitFinish) {
                notifyResult();
            }
        }
        if(BaseConfiger.isDebug()) {
            Log.d("aps_" + TAG, "【网络请求完成】冷启动请求完成" + (mPresetPluginInitFinish ? "预置插件早已初始化完成，立刻回调" : "预置插件还没初始化完成，需等待"));
        }
    }

    private void notifyResult() {
        if (mRequestNetTask != null) {
            mRequestNetTask.notifyCallback();
        }
    }

    public interface UpdateListener {
        void onUpdated();
    }

    /**
     * Ignores null and any listener already present by identity, so one listener is notified once
     * per update.
     */
    public synchronized void addUpdateListener(UpdateListener updateListener) {
        if (updateListener == null) {
            return;
        }
        for (UpdateListener listener : mListenerList) {
            if (listener == updateListener) {
                return;
            }
        }
        mListenerList.add(updateListener);
    }

    public synchronized void removeUpdateListener(UpdateListener updateListener) {
        if (updateListener == null) {
            return;
        }
        mListenerList.remove(updateListener);
    }

    /**
     * 通知更新
     */
    private void notifyUpdated() {
        // The snapshot is taken under the lock and listeners run outside it. A listener may
        // therefore add or remove listeners during onUpdated without breaking the iteration or
        // blocking on this monitor.
        List<UpdateListener> list = new ArrayList<>();
        synchronized (this) {
            //防止并发
            for (UpdateListener updateListener : mListenerList) {
                list.add(updateListener);
            }
        }
        for (UpdateListener updateListener : list) {
            updateListener.onUpdated();
        }
    }
}
