/*
 * Tracks install, download and update state for each plugin package. It keeps registered
 * listeners, download progress snapshots and two caches of in-progress state codes. The first
 * cache leaves out changes flagged as hidden; the second holds every change. getState reads one
 * cache and falls back to a state derived from PluginCache versions when the package has no entry.
 * updateStateCache clears both caches for the settled codes 0–3, and syncStateCache copies the
 * hidden entry into the visible cache. Notifications copy the listener list under the instance
 * lock, then call each listener outside it, skipping listeners whose isHide() is true when the
 * event is hidden.
 */
package com.baidu.searchbox.aps.center.install.dependence;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.searchbox.aps.center.install.api.PluginInstallManager;
import com.baidu.searchbox.aps.center.install.api.PluginStateChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 插件安装、下载、更新相关的状态变化管理类
 */
public class PluginStateChangeManager {

    /**
     * Created lazily by getInstance; the Context from the first call is the one kept, and later
     * contexts are ignored.
     */
    private static PluginStateChangeManager sInstance;

    private Context mAppContext;
    /**
     * Keyed by package name; each list holds a given listener object at most once.
     */
    private Map<String, List<PluginStateChangeListener>> mStateChangeListenerMap;
    private Map<String, PluginInstallManager.DownloadProgressData> mDownloadProgressDataMap;
    /**
     * mStateCache skips states stored with hideChangeListener set, while mStateWithHideCache
     * records them too; neither holds the codes 0–3.
     */
    private Map<String, Integer> mStateCache, mStateWithHideCache;

    /**
     * Codes 0–3 are computed from stored versions, 10–14 describe a first install in progress and
     * 20–24 an update in progress.
     */
    public static final int STATE_CODE_NO_DATA = 0;
    public static final int STATE_CODE_NOT_INSTALL = 1;
    public static final int STATE_CODE_INSTALLED = 2;
    public static final int STATE_CODE_HAS_UPDATE = 3;
    public static final int STATE_CODE_INSTALL_DOWNLOADING = 10;
    public static final int STATE_CODE_INSTALL_INSTALLING = 11;
    public static final int STATE_CODE_INSTALL_PAUSE = 12;
    public static final int STATE_CODE_INSTALL_NET_DATA = 13;
    public static final int STATE_CODE_INSTALL_ERROR = 14;
    public static final int STATE_CODE_UPDATE_DOWNLOADING = 20;
    public static final int STATE_CODE_UPDATE_INSTALLING = 21;
    public static final int STATE_CODE_UPDATE_PAUSE = 22;
    public static final int STATE_CODE_UPDATE_NET_DATA = 23;
    public static final int STATE_CODE_UPDATE_ERROR = 24;

    public static synchronized PluginStateChangeManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PluginStateChangeManager(context);
        }
        return sInstance;
    }

    private PluginStateChangeManager(Context context) {
        // Keeps the application-wide context rather than the caller's own.
        mAppContext = context.getApplicationContext();
        mStateChangeListenerMap = new HashMap<>();
        mDownloadProgressDataMap = new HashMap<>();
        mStateCache = new HashMap<>();
        mStateWithHideCache = new HashMap<>();
    }

    public synchronized void addStateChangeListener(String packageName, PluginStateChangeListener listener) {
        if (TextUtils.isEmpty(packageName) || listener == null) {
            return;
        }
        List<PluginStateChangeListener> list;
        // The list is created the first time a package gets a listener and stays in the map even
        // after it empties.
        if (mStateChangeListenerMap.containsKey(packageName)) {
            list = mStateChangeListenerMap.get(packageName);
        } else {
            list = new ArrayList<>();
            mStateChangeListenerMap.put(packageName, list);
        }
        for (PluginStateChangeListener l : list) {
            // Compared by identity, so two distinct but equal listener objects are both kept.
            if (l == listener) {
                return;
            }
        }
        list.add(listener);
    }

    public synchronized void removeStateChangeListener(String packageName, PluginStateChangeListener listener) {
        if (TextUtils.isEmpty(packageName) || listener == null) {
            return;
        }
        if (mStateChangeListenerMap.containsKey(packageName)) {
            mStateChangeListenerMap.get(packageName).remove(listener);
        }
    }

    public List<PluginStateChangeListener> getStateChangeListenerList(String packageName) {
        // Returns a copy, so callers can iterate while others add or remove listeners; an unknown
        // package gives an empty list.
        List<PluginStateChangeListener> list = new ArrayList<>();
        synchronized (this) {
            if (mStateChangeListenerMap.containsKey(packageName)) {
                for (PluginStateChangeListener listener : mStateChangeListenerMap.get(packageName)) {
                    list.add(listener);
                }
            }
        }
        return list;
    }

    public void notifyDownloadUpdate(String packageName, String logInfo, PluginInstallManager.DownloadProgressData data, boolean hide) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        // The copy is taken under the lock, so listeners run unlocked and may register or
        // unregister listeners during the callback.
        List<PluginStateChangeListener> list = getStateChangeListenerList(packageName);
        for (PluginStateChangeListener listener : list) {
            // hide状态下, 指定丢弃
            if (listener.isHide() && hide) {
                continue;
            }
            listener.onDownloadUpdate(logInfo, data);
        }

    }

    public void notifyStateChanged(String packageName, String logInfo, int newStateCode, boolean hide) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        List<PluginStateChangeListener> list = getStateChangeListenerList(packageName);
        for (PluginStateChangeListener listener : list) {
            // hide状态下, 指定丢弃
            if (listener.isHide() && hide) {
                continue;
            }
            listener.onStateChanged(logInfo, newStateCode);
        }
    }

    public int getState(String packageName) {
        return getState(packageName, true);
    }

    /**
     * Example: after updateStateCache(p, 10, true), getState(p) finds no entry in mStateCache and
     * falls back to the database state, while getState(p, false) returns 10.
     */
    public synchronized int getState(String packageName, boolean ignoreHidePlugin) {
        Map<String, Integer> map = ignoreHidePlugin ? mStateCache : mStateWithHideCache;
        if (map.containsKey(packageName)) {
            return map.get(packageName);
        }
        return getDatabaseState(packageName);
    }

    /**
     * 获取数据库状态.
     * 该状态不会判断用户是否正在安装或下载中
     */
    public int getDatabaseState(String packageName) {
        PluginCache cache = PluginCache.getInstance(packageName);
        // A negative version means no record; zero or above counts as present.
        boolean isInstalled = cache.getInstallVersion(mAppContext) >= 0;
        // Either a pending update version or an already downloaded version counts as an update.
        boolean hasUpdate = cache.getUpdateVersion(mAppContext) >= 0 || cache.getDownloadVersion(mAppContext) >= 0;
        if (isInstalled && hasUpdate) {
            return STATE_CODE_HAS_UPDATE;
        } else if (isInstalled && !hasUpdate) {
            return STATE_CODE_INSTALLED;
        } else if (!isInstalled && hasUpdate) {
            // A package with an update or download record but no installed version reports
            // NOT_INSTALL.
            return STATE_CODE_NOT_INSTALL;
        } else {
            return STATE_CODE_NO_DATA;
        }
    }

    /**
     * Makes a hidden in-progress state visible; with no hidden entry the visible entry is dropped,
     * so getState falls back to the database state.
     */
    public synchronized void syncStateCache(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        if (mStateWithHideCache.containsKey(packageName)) {
            mStateCache.put(packageName, mStateWithHideCache.get(packageName));
        } else {
            mStateCache.remove(packageName);
        }
    }

    public synchronized void updateStateCache(String packageName, int newStateCode, boolean hideChangeListener) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        switch (newStateCode) {
            // Settled codes remove both cache entries so that reads go back to the
            // database-derived state.
            case STATE_CODE_NO_DATA:
            case STATE_CODE_NOT_INSTALL:
            case STATE_CODE_INSTALLED:
            case STATE_CODE_HAS_UPDATE:
                mStateCache.remove(packageName);
                mStateWithHideCache.remove(packageName);
                break;
            default:
                // A hidden change updates only the hide-inclusive cache, leaving any earlier
                // visible state in mStateCache.
                if (!hideChangeListener) {
                    mStateCache.put(packageName, newStateCode);
                }
                mStateWithHideCache.put(packageName, newStateCode);
                break;
        }
    }

    public synchronized PluginInstallManager.DownloadProgressData getDownloadProgressData(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        if (mDownloadProgressDataMap.containsKey(packageName)) {
            PluginInstallManager.DownloadProgressData data = mDownloadProgressDataMap.get(packageName);
            if (data != null) {
                // Hands out a copy, so callers cannot change the stored snapshot; a missing or
                // null entry returns null.
                return new PluginInstallManager.DownloadProgressData(data);
            }
        }
        return null;
    }

    public synchronized void setDownloadProgressData(String packageName, PluginInstallManager.DownloadProgressData downloadProgressData) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        // A null value is stored as given and later reads return null for it.
        mDownloadProgressDataMap.put(packageName, downloadProgressData);
    }

    public synchronized void deleteDownloadProgressData(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        if (mDownloadProgressDataMap.containsKey(packageName)) {
            mDownloadProgressDataMap.remove(packageName);
        }
    }

}
