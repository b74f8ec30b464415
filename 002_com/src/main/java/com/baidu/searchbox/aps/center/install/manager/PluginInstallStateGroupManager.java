/*
 * Process-wide registry, keyed by package name, that holds install result callbacks, a single
 * download callback, the per-package state manager, install params and process listeners. It also
 * caches InstallStateInfo as JSON in SharedPreferences. Map changes are synchronized on the
 * instance. The notify methods detach or copy listener lists under that lock and then call out
 * without holding it, so callers can re-register during delivery. notifyInstallResult removes the
 * callbacks it calls, so each registered callback hears only one result.
 */
package com.baidu.searchbox.aps.center.install.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.center.install.api.PluginInstallCallback;
import com.baidu.searchbox.aps.center.install.install.PluginInstallProcessListener;
import com.baidu.searchbox.aps.download.DownloadCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安装管理器，维护安装状态和安装回调。
 *
 * <p>还负责安装参数和下载回调缓存
 */
public final class PluginInstallStateGroupManager {
    private static final String TAG = "PluginInstallStateGroupManager";

    /**
     * The application context is stored so the long-lived singleton does not keep a shorter-lived
     * context alive.
     */
    private Context mAppContext;
    private static PluginInstallStateGroupManager sInstance = null;

    /**
     * Each package's list holds a given callback instance at most once.
     */
    private Map<String, List<PluginInstallCallback>> mInstallCallbackMap = new HashMap<String, List<PluginInstallCallback>>();    // install callback
    /**
     * Only one download callback is kept per package, and a later add replaces the earlier one.
     */
    private Map<String, DownloadCallback> mDownloadListenerMap = new HashMap<String, DownloadCallback>();                          // download callback
    /**
     * Holds the state managers whose action lock PluginInstallStateGroupManager's callers, such as
     * the fetch code, synchronize on.
     */
    private Map<String, PluginInstallStateManager> mInstallStateManagerMap = new HashMap<String, PluginInstallStateManager>();
    private Map<String, PluginInstallParams> mInstallParams = new HashMap<String, PluginInstallParams>();
    private Map<String, List<PluginInstallProcessListener>> mInstallListenerMap = new HashMap<String, List<PluginInstallProcessListener>>();

    /**
     * SharedPreferences file that stores one JSON string per package name.
     */
    private static final String SP_INSTALL_STATE_INFO = "aps_install_state_info";

    private PluginInstallStateGroupManager(Context context){
        mAppContext = context.getApplicationContext();
    }

    /**
     * Double-checked creation. Only the first caller's context is used, and later calls ignore
     * their argument.
     */
    public static PluginInstallStateGroupManager getInstance(Context context){
        if (sInstance == null){
            synchronized (PluginInstallStateGroupManager.class){
                if(sInstance == null){
                    sInstance = new PluginInstallStateGroupManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Ignores an empty package name or a null callback. It creates the list on the first add and
     * skips adding an instance that is already present.
     */
    public synchronized void addInstallCallback(String packageName, PluginInstallCallback callback){
        if(!TextUtils.isEmpty(packageName) && callback != null){
            List<PluginInstallCallback> callbackList;
            if(mInstallCallbackMap.containsKey(packageName)){
                callbackList = mInstallCallbackMap.get(packageName);
            } else {
                callbackList = new ArrayList<PluginInstallCallback>();
                mInstallCallbackMap.put(packageName, callbackList);
            }

            // Duplicates are detected by identity, so two equal but distinct callback objects are
            // both kept.
            for (PluginInstallCallback tempCallback : callbackList){
                if(tempCallback == callback){
                    return;
                }
            }
            callbackList.add(callback);
        }
    }

    /**
     * Removing the last callback leaves an empty list under the key rather than deleting the key.
     */
    public synchronized void removeInstallCallback(String packageName, PluginInstallCallback callback){
        if(mInstallCallbackMap.containsKey(packageName)){
            List<PluginInstallCallback> callbackList = mInstallCallbackMap.get(packageName);
            if(callbackList == null){
                return;
            }
            callbackList.remove(callback);
        }
    }

    public synchronized void clearInstallCallback(String packageName){
        if(mInstallCallbackMap.containsKey(packageName)){
            mInstallCallbackMap.remove(packageName);
        }
    }

    /**
     * The list is removed under the lock and callbacks run afterwards. A callback added during
     * delivery goes into a new list and waits for the next result.
     */
    public void notifyInstallResult(String packageName, int result, String message){
        if(TextUtils.isEmpty(packageName)){
            return;
        }
        List<PluginInstallCallback> callbackList = null;
        synchronized (this){
            if(mInstallCallbackMap.containsKey(packageName)){
                callbackList = mInstallCallbackMap.remove(packageName);
            }
        }

        // Nothing is delivered when no callbacks were registered for the package.
        if(callbackList == null){
            return;
        }

        for (PluginInstallCallback callback : callbackList){
            callback.onResult(packageName, result, message);
        }
    }

    public synchronized void addDownloadListener(String packageName, DownloadCallback downloadCallback){
        if(!TextUtils.isEmpty(packageName) && downloadCallback != null){
            mDownloadListenerMap.put(packageName, downloadCallback);
        }
    }

    public synchronized void removeDownloadListener(String packageName){
        if (TextUtils.isEmpty(packageName)){
            return;
        }
        if(mDownloadListenerMap.containsKey(packageName)){
            mDownloadListenerMap.remove(packageName);
        }
    }

    public synchronized DownloadCallback getDownloadListener(String packageName){
        if(TextUtils.isEmpty(packageName)){
            return null;
        }
        return mDownloadListenerMap.get(packageName);
    }

    public synchronized boolean isRegistedDownloadListener(String packageName){
        if(TextUtils.isEmpty(packageName)){
            return false;
        }
        return mDownloadListenerMap.containsKey(packageName);
    }

    /**
     * A new manager replaces any existing one for the same package.
     */
    public synchronized void addInstallStateManager(String packageName, PluginInstallStateManager stateManager){
        if(TextUtils.isEmpty(packageName) || stateManager == null){
            return;
        }
        mInstallStateManagerMap.put(packageName, stateManager);
    }

    public synchronized void removeInstallStateManager(String packageName){
        if(TextUtils.isEmpty(packageName)){
            return;
        }
        if(mInstallStateManagerMap.containsKey(packageName)){
            mInstallStateManagerMap.remove(packageName);
        }
    }

    /**
     * Returns null for an empty name or an unregistered package.
     */
    public synchronized PluginInstallStateManager getPluginInstallStateManager(String packageName){
        if(TextUtils.isEmpty(packageName)){
            return null;
        }
        return mInstallStateManagerMap.get(packageName);
    }

    /**
     * A second add for the same package replaces the earlier params object.
     */
    public synchronized void addInstallParams(String packageName, PluginInstallParams params){
        if(TextUtils.isEmpty(packageName) || params == null){
            return;
        }
        mInstallParams.put(packageName, params);
    }

    public synchronized void removeInstallParams(String packageName){
        if(mInstallParams.containsKey(packageName)){
            mInstallParams.remove(packageName);
        }
    }

    public synchronized PluginInstallParams getInstallParams(String packageName){
        if(TextUtils.isEmpty(packageName)){
            return null;
        }
        return mInstallParams.get(packageName);
    }

    /**
     * Follows the same rules as addInstallCallback: empty names and nulls are ignored, and
     * duplicate instances are skipped by identity.
     */
    public synchronized void addInstallListener(String packageName, PluginInstallProcessListener listener){
        if(TextUtils.isEmpty(packageName) || listener == null){
            return;
        }
        List<PluginInstallProcessListener> listenerList;
        if(mInstallListenerMap.containsKey(packageName)){
            listenerList = mInstallListenerMap.get(packageName);
        } else {
            listenerList = new ArrayList<PluginInstallProcessListener>();
            mInstallListenerMap.put(packageName, listenerList);
        }
        for (PluginInstallProcessListener tempListener : listenerList){
            if(tempListener == listener){
                return;
            }
        }
        listenerList.add(listener);
    }

    public synchronized void removeInstallListener(String packageName, PluginInstallProcessListener listener){
        if (TextUtils.isEmpty(packageName)){
            return;
        }
        if(mInstallListenerMap.containsKey(packageName)){
            List<PluginInstallProcessListener> listenerList = mInstallListenerMap.get(packageName);
            if(listenerList == null){
                return;
            }
            listenerList.remove(listener);
        }
    }

    public synchronized void clearInstallListener(String packageName){
        if(TextUtils.isEmpty(packageName)){
            return;
        }
        if(mInstallListenerMap.containsKey(packageName)){
            mInstallListenerMap.remove(packageName);
        }
    }

    /**
     * Returns a copy taken under the lock, so listeners may add or remove themselves while being
     * notified without changing the list being iterated.
     */
    private List<PluginInstallProcessListener> getProcessListenerList(String packageName){
        if(TextUtils.isEmpty(packageName)){
            return null;
        }

        List<PluginInstallProcessListener> listenerList = new ArrayList<PluginInstallProcessListener>();
        synchronized (this){
            if(mInstallListenerMap.containsKey(packageName)){
                List<PluginInstallProcessListener> listeners = mInstallListenerMap.get(packageName);
                if(listeners != null){
                    for(PluginInstallProcessListener listener : listeners){
                        listenerList.add(listener);
                    }
                }
            }
        }
        return listenerList;
    }

    /**
     * The notify methods return early on an empty name, so the null that getProcessListenerList
     * gives for that case never reaches their loops.
     */
    public void notifyStateChangeBefore(String packageName, int state){
        if(TextUtils.isEmpty(packageName)){
            return;
        }
        List<PluginInstallProcessListener> listenerList = getProcessListenerList(packageName);
        for(PluginInstallProcessListener listener : listenerList){
            listener.onStateChangeBefore(packageName, state);
        }
    }

    public void notifyCheckNetStart(String packageName){
        if(TextUtils.isEmpty(packageName)){
            return;
        }

        List<PluginInstallProcessListener> listenerList = getProcessListenerList(packageName);
        for(PluginInstallProcessListener listener : listenerList){
            listener.onCheckNetStart(packageName);
        }
    }

    public void notifyDownloadUpdate(String packageName, int state, int progress, int current){
        if(TextUtils.isEmpty(packageName)){
            return;
        }
        List<PluginInstallProcessListener> listenerList = getProcessListenerList(packageName);
        for (PluginInstallProcessListener listener : listenerList){
            listener.onDownloadUpdate(packageName, state, progress, current);
        }
    }

    public void notifyDownloadPause(String packageName, int state, int errorCode, int strategy){
        if(TextUtils.isEmpty(packageName)){
            return;
        }
        List<PluginInstallProcessListener> listenerList = getProcessListenerList(packageName);
        for (PluginInstallProcessListener listener : listenerList){
            listener.onDownloadPause(packageName, state, errorCode, strategy);
        }
    }

    /**
     * Stores the JSON form under the package name. commit writes synchronously while the instance
     * lock is held.
     */
    public synchronized void saveCacheInstallStateInfo(String packageName, InstallStateInfo info){
        if(TextUtils.isEmpty(packageName) || info == null){
            return;
        }
        SharedPreferences sp = mAppContext.getSharedPreferences(SP_INSTALL_STATE_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(packageName, info.toJSONString());
        editor.commit();
    }

    /**
     * Writes an empty string rather than removing the key, and getCacheInstallStateInfo reads that
     * back as null.
     */
    public synchronized void removeCacheInstallStateInfo(String packageName){
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        SharedPreferences sp = mAppContext.getSharedPreferences(SP_INSTALL_STATE_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(packageName, "");
        editor.commit();
    }

    /**
     * Clears only the cached state and the params' fields. Callbacks, listeners and the params
     * object itself stay registered.
     */
    public synchronized void clearInstall(String packageName){
        removeCacheInstallStateInfo(packageName);
        resetPluginInstallParams(packageName);
    }

    /**
     * Calling the synchronized getInstallParams here is allowed because Java monitors are
     * reentrant.
     */
    public synchronized void resetPluginInstallParams(String packageName){
        PluginInstallParams params = getInstallParams(packageName);
        if(params == null){
            return;
        }
        params.reset();
    }

    /**
     * Returns null when the key is absent, empty or holds malformed JSON.
     */
    public synchronized InstallStateInfo getCacheInstallStateInfo(String packageName){
        SharedPreferences sp = mAppContext.getSharedPreferences(SP_INSTALL_STATE_INFO, Context.MODE_PRIVATE);
        String str = sp.getString(packageName, null);
        return InstallStateInfo.parse(str);
    }

    /**
     * 缓存的插件安装状态信息
     */
    public static class InstallStateInfo {
        public String packageName;
        public int checkNetState = PluginInstallParams.CHECK_NET_STATE_NONE;
        public boolean needRestart = false;
        public boolean hasDownload = false;
        public boolean autoPause = false;
        
        private static final String JSON_KEY_PACKAGE_NAME = "package_name";
        private static final String JSON_KEY_CHECK_NET_STATE = "check_net_state";
        private static final String JSON_KEY_NEED_RESTART = "need_restart";
        private static final String JSON_KEY_HAS_DOWNLOAD = "has_download";
        private static final String JSON_KEY_AUTO_PAUSE = "auto_pause";

        /**
         * The package name is omitted when it is empty. Because parse requires that key, such a
         * record later reads back as null.
         */
        public String toJSONString(){
            JSONObject json = new JSONObject();

            try {
                if (!TextUtils.isEmpty(packageName)){
                    json.put(JSON_KEY_PACKAGE_NAME, packageName);
                }
                json.put(JSON_KEY_CHECK_NET_STATE, checkNetState);
                json.put(JSON_KEY_NEED_RESTART, needRestart);
                json.put(JSON_KEY_HAS_DOWNLOAD, hasDownload);
                json.put(JSON_KEY_AUTO_PAUSE, autoPause);
            } catch (JSONException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            }

            return json.toString();
        }

        /**
         * Every key is required, so one missing or mistyped value yields null instead of a partly
         * filled object.
         */
        public static InstallStateInfo parse(String jsonStr){
            if (TextUtils.isEmpty(jsonStr)){
                return null;
            }

            InstallStateInfo stateInfo = new InstallStateInfo();

            try {
                JSONObject json = new JSONObject(jsonStr);
                stateInfo.packageName = json.getString(JSON_KEY_PACKAGE_NAME);
                stateInfo.checkNetState = json.getInt(JSON_KEY_CHECK_NET_STATE);
                stateInfo.needRestart = json.getBoolean(JSON_KEY_NEED_RESTART);
                stateInfo.hasDownload = json.getBoolean(JSON_KEY_HAS_DOWNLOAD);
                stateInfo.autoPause = json.getBoolean(JSON_KEY_AUTO_PAUSE);
            } catch (JSONException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
                return null;
            }

            return stateInfo;

        }
    }
}
