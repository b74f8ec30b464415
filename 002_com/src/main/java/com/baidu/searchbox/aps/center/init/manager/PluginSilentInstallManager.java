/*
 * Records manual uninstalls, cleanup-uninstall counts and tip choices per package in private
 * SharedPreferences, and runs a Wi‑Fi-only silent install pass over all plugin groups.
 * doSilentInstall sets a global running flag, loads the groups off the main thread and hands the
 * map to handleInstallNext. That method removes one package at a time and either skips it or
 * starts an install whose callback resumes with the same map. Packages are skipped when tried
 * within the last hour, silent-disabled, manually uninstalled and not broken, not initialized, or
 * without any download or update version.
 */
package com.baidu.searchbox.aps.center.init.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.searchbox.aps.base.manager.PluginGroupManager;
import com.baidu.searchbox.aps.base.utils.ApsThreadUtils;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.base.utils.CommonUtils;
import com.baidu.searchbox.aps.center.install.api.PluginInstallCallback;
import com.baidu.searchbox.aps.center.install.api.PluginInstallManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginSilentInstallManager {
    private static final String TAG = "PluginSilentInstallManager";

    private static final String SP_MANUAL_UNINSTALL = "aps_manual_uninstall";
    private static final String SP_CLEANUP_UNINSTALL = "aps_cleanup_uninstall";

    private static final String SP_SILENT_LAST_TIME = "aps_silent_last_time";
    /**
     * 60 * 60 * 1000 = 3,600,000 ms, the least gap between two silent install attempts for one
     * package.
     */
    private static final long SILENT_DURING = 60 * 60 * 1000;

    private static final String SP_NO_MORE_TIP = "aps_no_more_tip";
    public static final String INSTALL_NO_MORE_TIP_FOR_4G = "install_no_more_tip_for_4g";

    /**
     * NONE or RUNNING, used both for the whole pass in mRunning and for each package in
     * mRunningMap.
     */
    private enum State {
        NONE,
        RUNNING
    }

    private static PluginSilentInstallManager sInstance;

    private Context mAppContext;

    /**
     * Package name to whether an install started by this manager is in progress; the install
     * callback sets entries back to NONE rather than removing them.
     */
    private Map<String, State> mRunningMap;
    private State mRunning = State.NONE;

    /**
     * Lazily loaded JSON object mapping each package name to the millisecond time of its last
     * silent install attempt, mirrored into the default SharedPreferences.
     */
    private JSONObject mLastTimeCache;

    /**
     * Synchronized lazy singleton; the context passed on later calls is ignored.
     */
    public static synchronized PluginSilentInstallManager getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new PluginSilentInstallManager(context);
        }
        return sInstance;
    }

    private PluginSilentInstallManager(Context context) {
        mAppContext = context.getApplicationContext();
        mRunningMap = new HashMap<>();
    }

    // 手动卸载，缓存起来，静默安装时检查，避免回流
    public void saveCacheManualUninstall(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        SharedPreferences preferences = mAppContext.getSharedPreferences(SP_MANUAL_UNINSTALL,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // "1" marks the package as manually uninstalled; apply writes the change asynchronously.
        editor.putString(packageName, "1");
        editor.apply();
    }

    // 移除手动卸载的缓存
    public void removeCacheManualUninstall(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        SharedPreferences preferences = mAppContext.getSharedPreferences(SP_MANUAL_UNINSTALL,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Clearing stores an empty string instead of removing the key, which
        // hasCacheManualUninstall treats like a missing key; commit writes synchronously on the
        // calling thread.
        editor.putString(packageName, "");
        editor.commit();
    }

    // 是否有手动卸载的缓存
    public boolean hasCacheManualUninstall(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        SharedPreferences preferences = mAppContext.getSharedPreferences(SP_MANUAL_UNINSTALL,
                Context.MODE_PRIVATE);
        String data = preferences.getString(packageName, null);

        // Only the exact value "1" counts; a missing key or the cleared empty string gives false.
        return "1".equals(data);
    }

    // 手动卸载了，并且不需要强制安装的时候
    private boolean hasCacheManualUninstallAndNoForce(String packageName) {
        // A broken install overrides a manual uninstall, so that package can still be silently
        // reinstalled.
        return hasCacheManualUninstall(packageName) && !PluginCache.getInstance(packageName).isInstallBroken(mAppContext);
    }

    // 记录因清理导致的卸载次数
    public void saveCacheCleanupUninstall(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        SharedPreferences preferences = mAppContext.getSharedPreferences(SP_CLEANUP_UNINSTALL,
                Context.MODE_PRIVATE);

        // The count starts from 0, so the first cleanup uninstall stores 1 and each later one adds
        // 1.
        int last = preferences.getInt(packageName, 0);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(packageName, (last + 1));
        editor.apply();
    }

    // 当前是否有因清理导致的卸载
    public boolean hasCacheCleanupUninstall(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        SharedPreferences preferences = mAppContext.getSharedPreferences(SP_CLEANUP_UNINSTALL,
                Context.MODE_PRIVATE);

        int count = preferences.getInt(packageName, 0);
        return count > 0;
    }

    public int getCacheCleanupCount(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return 0;
        }

        SharedPreferences preferences = mAppContext.getSharedPreferences(SP_CLEANUP_UNINSTALL,
                Context.MODE_PRIVATE);

        return preferences.getInt(packageName, 0);
    }

    public boolean hasCacheNoMoreTip(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        SharedPreferences preferences = mAppContext.getSharedPreferences(SP_NO_MORE_TIP,
                Context.MODE_PRIVATE);

        // False when nothing has been saved for the package.
        return preferences.getBoolean(packageName, false);
    }

    public void saveCacheNoMoreTip(String packageName, boolean noMaore) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        SharedPreferences preferences = mAppContext.getSharedPreferences(SP_NO_MORE_TIP,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(packageName, noMaore);
        editor.commit();
    }


    public void doSilentInstall() {
        // Checking and setting the flag under one lock stops two callers from both starting a
        // pass; the second one returns at once.
        synchronized (this) {
            if (mRunning == State.RUNNING) {
                return;
            }
            mRunning = State.RUNNING;
        }

        // Without Wi‑Fi the flag is cleared right away so a later call can start a new pass.
        if (!CommonUtils.isWifiNetworkConnected(mAppContext)) {
            synchronized (this) {
                mRunning = State.NONE;
                return;
            }
        }

        // Groups are loaded on the executor from ApsThreadUtils, and onPostExecute then starts the
        // chain on the main thread.
        new AsyncTask<Void, Void, Map<String, PluginGroupManager.PluginGroup>>() {

            @Override
            protected Map<String, PluginGroupManager.PluginGroup> doInBackground(Void... params) {
                return PluginGroupManager.getAllPluginGroup(mAppContext);
            }

            @Override
            protected void onPostExecute(Map<String, PluginGroupManager.PluginGroup> groupMap) {
                handleInstallNext(groupMap);
            }

        }.executeOnExecutor(ApsThreadUtils.getExecutor(true));
    }

    private void handleInstallNext(Map<String, PluginGroupManager.PluginGroup> groupMap) {
        String packageName;
        // Picks and removes one package under the lock; every later step reuses this same map, so
        // each removal moves the pass forward until the map runs out.
        synchronized (this) {
            if (null == groupMap || groupMap.size() == 0) {
                mRunning = State.NONE;
                return;
            }

            Set<String> packageNameSet = groupMap.keySet();
            if (null == packageNameSet) {
                mRunning = State.NONE;
                return;
            }
            packageName = null;
            // Takes the first non-empty key in the map's iteration order; when only empty names
            // are left, the pass stops here.
            for (String item : packageNameSet) {
                if (!TextUtils.isEmpty(item)) {
                    packageName = item;
                    break;
                }
            }
            if (TextUtils.isEmpty(packageName)) {
                mRunning = State.NONE;
                return;
            }
            groupMap.remove(packageName);
        }

        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "handleInstallNext: packageName=" + packageName);
        }

        long lastTime = getLastTime(packageName);
        // getLastTime gives -1 when no time is stored, which never blocks; for example, a stored
        // 1,000,000 with the clock at 2,000,000 is a gap of 1,000,000 ms, below 3,600,000, so the
        // package is skipped.
        if (lastTime >= 0 && (System.currentTimeMillis() - lastTime) < SILENT_DURING) {
            // 距离上一次安装还不到60分钟，跳过去处理下一个
            handleInstallNext(groupMap);
            return;
        }

        long downloadVersion = PluginCache.getInstance(packageName).getDownloadVersion(mAppContext);
        long updateVersion = PluginCache.getInstance(packageName).getUpdateVersion(mAppContext);

        // Wi‑Fi is checked again for each package because the network can change while earlier
        // installs in the pass are running.
        if (PluginCache.getInstance(packageName).isSilentEnable(mAppContext) &&
                CommonUtils.isWifiNetworkConnected(mAppContext) &&
                !hasCacheManualUninstallAndNoForce(packageName) &&
                PluginInitManager.getInstance(mAppContext).hasInited(packageName) &&
                (downloadVersion >= 0 || updateVersion >= 0)) {
            synchronized (this) {
                // When this package's install is already in progress, this step returns without
                // starting another install or moving on to the next package.
                if (isRunning(packageName) == State.RUNNING) {
                    return;
                }
                mRunningMap.put(packageName, State.RUNNING);
            }

            // The attempt time is saved before the install starts, so a failed install still
            // counts toward the hour-long gap.
            saveLastTime(packageName, System.currentTimeMillis());

            final Map<String, PluginGroupManager.PluginGroup> finalGroupMap = groupMap;

            PluginInstallCallback installCallback = new PluginInstallCallback() {
                @Override
                public void onResult(String packageName, int code, String result) {
                    synchronized (this) {
                        mRunningMap.put(packageName, State.NONE);
                    }
                    handleInstallNext(finalGroupMap);
                }
            };
            // Whatever the result code, the callback marks the package as no longer running and
            // continues with the next package from the shared map.
            PluginInstallManager.getInstance(mAppContext).startInstall(packageName, false,
                    true, installCallback);
            return;
        }

        // A package that fails any condition is passed over by recursing straight to the next one.
        handleInstallNext(groupMap);
    }

    private synchronized long getLastTime(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return -1L;
        }
        // Loads the stored JSON on first use; a package with no stored time gives -1.
        initLastTimeCacheIfNeed();
        if (null == mLastTimeCache) {
            return -1L;
        } else {
            return mLastTimeCache.optLong(packageName, -1L);
        }
    }

    private synchronized void saveLastTime(String packageName, long time) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        initLastTimeCacheIfNeed();
        if (null == mLastTimeCache) {
            return;
        } else {
            try {
                mLastTimeCache.put(packageName, time);
            } catch (JSONException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            }
            // The whole object is rewritten to preferences on every save.
            saveLastTimeCache(mLastTimeCache.toString());
        }
    }

    private synchronized void saveLastTimeCache(String timeData) {
        SharedPreferences pf = PreferenceManager.getDefaultSharedPreferences(mAppContext);
        SharedPreferences.Editor editor = pf.edit();
        editor.putString(SP_SILENT_LAST_TIME, timeData);
        editor.commit();
    }

    private synchronized String loadLastTimeCache() {
        SharedPreferences pf = PreferenceManager.getDefaultSharedPreferences(mAppContext);
        return pf.getString(SP_SILENT_LAST_TIME, "");
    }

    private synchronized void initLastTimeCacheIfNeed() {
        if (null == mLastTimeCache) {
            String temp = loadLastTimeCache();
            // An empty or unparsable stored string starts a fresh empty object, dropping any
            // earlier times.
            if (TextUtils.isEmpty(temp)) {
                mLastTimeCache = new JSONObject();
            } else {
                try {
                    mLastTimeCache = new JSONObject(temp);
                } catch (JSONException e) {
                    mLastTimeCache = new JSONObject();
                }
            }
        }
    }

    private synchronized State isRunning(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return State.NONE;
        }
        // A package never started by this manager counts as NONE.
        if (mRunningMap.containsKey(packageName)) {
            return mRunningMap.get(packageName);
        }
        return State.NONE;
    }
}
