/*
 * Installs the preset plugins bundled under the host's assets once per host version, and tracks
 * progress per plugin and overall. Building the singleton first runs the host export step if it
 * has never been recorded. It then loads the preset list only when the stored preset host version
 * is below the current app version. doInit(callback) starts each preset: a plugin whose APK is
 * present and fits the CPU is installed through the package manager, and the rest are recorded as
 * not installed. Either way handleInited marks it INITED and notifies onInited, and checkAllInited
 * fires onFinish and saves the host version once every preset is INITED.
 */
package com.baidu.searchbox.aps.center.init.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.megapp.install.IInstallCallBack;
import com.baidu.megapp.pm.MAPackageManager;
import com.baidu.megapp.util.MegUtils;
import com.baidu.searchbox.aps.base.manager.PluginStatisticManager;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.base.utils.CommonUtils;
import com.baidu.searchbox.aps.center.callback.CenterCallbackController;
import com.baidu.searchbox.aps.center.callback.PresetCallback;
import com.baidu.searchbox.aps.center.db.manager.PluginDBManager;
import com.baidu.searchbox.aps.center.init.manager.data.PresetPluginData;
import com.baidu.searchbox.aps.center.install.manager.PluginInstallParams;
import com.baidu.searchbox.aps.center.install.manager.PluginInstallStateGroupManager;
import com.baidu.searchbox.aps.net.base.Utility;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PluginInitManager {
    private static final String TAG = "PluginInitManager";
    /**
     * Holds the app version code saved when all presets finished; needInit compares the current
     * version against it.
     */
    private static final String SP_PRESET_HOST_VERSION = "aps_preset_host_version";
    /**
     * Holds the app version saved after the export step ran; the default of zero means the step
     * has not run yet.
     */
    private static final String SP_EXPORT_DATA_HOST_VERSION = "aps_export_data_host_version";
    private static final String PRESET_PLUGIN_DIR = "megapp";
    private static final String PRESET_PLUGIN_SUFFIX = ".apk";
    /**
     * Read back when a key is absent, so a fresh install reads 0 and needInit is true for any
     * positive app version.
     */
    private static final int DEFAULT_HOST_VERSION = 0;

    private static PluginInitManager sInstance;
    private Context mAppContext;
    /**
     * Keyed by package name; stays null when needInit was false at construction, which hasInited
     * and hasAllInited treat as nothing left to do.
     */
    private Map<String, PresetPluginData> mPresetPluginMap;
    private List<InitCallback> mInitList;
    private State mState = State.NONE;
    /**
     * Created lazily; it gets an entry only for packages whose private doInit passed its checks.
     */
    private Map<String, State> mStateMap;

    /**
     * The first caller's context sets up the instance; contexts passed later are ignored.
     */
    public static PluginInitManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PluginInitManager.class) {
                if (sInstance == null) {
                    sInstance = new PluginInitManager(context);
                }
            }
        }
        return sInstance;
    }

    private PluginInitManager(Context context) {
        // Keeps the application context so the singleton does not hold the shorter-lived context
        // it was given.
        mAppContext = context.getApplicationContext();
        initPreset();
    }

    private void initPreset() {
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "initPreset");
        }
        // The export check runs before and independently of needInit, so it can happen even when
        // no presets will be loaded.
        if (needExportData()) {
            PresetCallback presetCallback = CenterCallbackController.getInstance(mAppContext).getPresetCallback();
            if (presetCallback != null) {
                presetCallback.exportDataInHost();
            }
            saveExportData();
        }
        if (!needInit()) {
            return;
        }
        mPresetPluginMap = PluginInitPresetInformationManager.getInstance(mAppContext).loadPresetList();
    }

    /**
     * 是否需要init
     */
    private boolean needInit() {
        // Example: on the first run the stored value is 0 and the app version is 120, so this
        // returns true. After saveAllInited stores 120 it returns false until an upgrade to 121.
        int lastPresetHostVersion = PreferenceManager.getDefaultSharedPreferences(mAppContext)
                .getInt(SP_PRESET_HOST_VERSION, DEFAULT_HOST_VERSION);
        if (lastPresetHostVersion < CommonUtils.getAppVersion(mAppContext)) {
            return true;
        }
        return false;
    }

    private boolean needExportData() {
        int lastPresetHostVersion = PreferenceManager.getDefaultSharedPreferences(mAppContext)
                .getInt(SP_EXPORT_DATA_HOST_VERSION, DEFAULT_HOST_VERSION);
        if (lastPresetHostVersion == DEFAULT_HOST_VERSION) {
            return true;
        }
        return false;
    }

    /**
     * 初始化内置插件
     */
    public void doInit(InitCallback initCallback) {
        // The callback is queued before the state checks, so a caller arriving during INITING
        // still gets onFinish when the running init completes.
        boolean needReturn;
        synchronized (this) {
            addCallback(initCallback);
            // 已在初始化中则直接返回
            if (mState == State.INITING) {
                return;
            }
            needReturn = (mState == State.INITED);
        }
        if (needReturn) {
            notifyFinish();
            return;
        }
        synchronized (this) {
            mState = State.INITING;
        }

        // With no presets the init finishes at once and still records the host version, so the
        // next construction skips loading the list.
        if (mPresetPluginMap == null || mPresetPluginMap.size() == 0) {
            synchronized (this) {
                mState = State.INITED;
            }
            saveAllInited();
            notifyFinish();
            return;
        }
        // Each per-plugin doInit returns early for a package that is already INITED or INITING.
        for (String packageName : mPresetPluginMap.keySet()) {
            if (MegUtils.isDebug()) {
                Log.d(TAG, "Preset init pkg: " + packageName);
            }
            doInit(mPresetPluginMap.get(packageName));
        }
    }

    /**
     * Starts one preset on demand and ignores unknown names. It leaves mState alone, but if this
     * completes the last preset, checkAllInited can still finish the whole init.
     */
    public void doInit(String pkgName) {
        if (mPresetPluginMap != null) {
            PresetPluginData presetPluginData = mPresetPluginMap.get(pkgName);
            if (presetPluginData != null) {
                doInit(presetPluginData);
            }
        }
    }

    private void doInit(final PresetPluginData plugin) {
        // The check and the INITING mark happen under one lock, so two concurrent callers cannot
        // both start installing the same package.
        synchronized (this) {
            if (hasInited(plugin.getPackageName())) {
                if (BaseConfiger.isDebug()) {
                    Log.d(TAG, "doInit: has inited packageName=" + plugin.getPackageName());
                }
                return;
            }
            if (getState(plugin.getPackageName()) == State.INITING) {
                if (BaseConfiger.isDebug()) {
                    Log.d(TAG, "doInit: state initing packageName=" + plugin.getPackageName());
                }
                return;
            }
            setStateMap(plugin.getPackageName(), State.INITING);
        }

        // True only when the CPU matches and the asset can be opened; otherwise no install is
        // attempted.
        if (containsLocalApk(plugin.getPackageName())) {
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "doInit: contains local apk, packageName=" + plugin.getPackageName());
            }
            MAPackageManager packageManager = MAPackageManager.getInstance(mAppContext);
            packageManager.installBuildinApk(plugin.getPackageName(), new IInstallCallBack() {
                @Override
                public void onPacakgeInstalled(String packageName) {
                    if (BaseConfiger.isDebug()) {
                        Log.d(TAG, "doInit onPacakgeInstalled: packageName=" + packageName);
                    }
                    PluginDBManager.getInstance(mAppContext).handlePreset(true, plugin);
                    // statistic
                    PluginInstallParams params = PluginInstallStateGroupManager.getInstance(mAppContext).getInstallParams(packageName);
                    // Statistics are added only when install params exist for the package. A
                    // cleanup-count prefix is included when the silent-install manager has a
                    // cache-cleanup record for it.
                    if (params != null) {
                        String cleanupInfo = "";
                        if (PluginSilentInstallManager.getInstance(mAppContext).hasCacheCleanupUninstall(packageName)) {
                            cleanupInfo = "Extro Info: cleanup count= " + PluginSilentInstallManager.getInstance(mAppContext).getCacheCleanupCount(packageName) + " |";
                        }
                        PluginStatisticManager.getInstance(mAppContext).addInstallStatistic(1, packageName, cleanupInfo + "Install Type: " + params.installType);
                    }
                    handleInited(plugin.getPackageName());
                }

                @Override
                public void onPackageInstallFail(String packageName, String errorCode, String msg) {
                    if (BaseConfiger.isDebug()) {
                        Log.d(TAG, "doInit onPackageInstallFail: packageName=" + packageName);
                    }
                    PluginDBManager.getInstance(mAppContext).handlePreset(false, plugin);
                    // statistic
                    PluginInstallParams params = PluginInstallStateGroupManager.getInstance(mAppContext).getInstallParams(packageName);
                    if (params != null) {
                        String cleanupInfo = "";
                        if (PluginSilentInstallManager.getInstance(mAppContext).hasCacheCleanupUninstall(packageName)) {
                            cleanupInfo = "Extro Info: cleanup count= " + PluginSilentInstallManager.getInstance(mAppContext).getCacheCleanupCount(packageName) + " |";
                        }
                        PluginStatisticManager.getInstance(mAppContext).addInstallStatistic(2, packageName, cleanupInfo + "Install Type: " + params.installType + " | " + msg);
                    }
                    // A failed install still counts as finished, so one bad plugin does not block
                    // onFinish for everyone.
                    handleInited(plugin.getPackageName());
                }
            });
        } else {
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "doInit: no local apk, packageName=" + plugin.getPackageName());
            }
            // The plugin is recorded as not installed without touching the package manager.
            PluginDBManager.getInstance(mAppContext).handlePreset(false, plugin);
            handleInited(plugin.getPackageName());
        }
    }

    /**
     * The state is set before callbacks run, so a callback calling hasInited already sees true;
     * the overall check runs last.
     */
    private void handleInited(String packageName) {
        setStateMap(packageName, State.INITED);
        notifyInited(packageName);
        checkAllInited();
    }

    private void checkAllInited() {
        // A null preset map means there is nothing to wait for, so the init finishes at once.
        if (mPresetPluginMap == null) {
            synchronized (this) {
                mState = State.INITED;
            }
            saveAllInited();
            notifyFinish();
            return;
        }
        boolean allInited = true;

        int stateCount = 0;
        Set<String> states = new HashSet<>();
        // The keys are copied under the lock so the loop below can run without holding it while
        // getState locks per package.
        synchronized (this) {
            if (mStateMap != null) {
                stateCount = mStateMap.size();
                Set<String> tempSet = mStateMap.keySet();
                if (tempSet != null) {
                    for (String pkg : tempSet) {
                        states.add(pkg);
                    }
                }
            }
        }

        // A size mismatch means some presets were never started. Example: with 3 presets of which
        // only 2 were started through doInit(String), there are 2 entries, so this returns without
        // finishing.
        if (mPresetPluginMap.size() != stateCount) {
            return;
        }

        for (String pkg : states) {
            if (getState(pkg) != State.INITED) {
                allInited = false;
                break;
            }
        }
        if (allInited) {
            synchronized (this) {
                mState = State.INITED;
            }
            saveAllInited();
            notifyFinish();
        }
    }

    /**
     * Stores the current version so the next construction's needInit is false until the host is
     * upgraded.
     */
    private void saveAllInited() {
        int hostVersionCode = CommonUtils.getAppVersion(mAppContext);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mAppContext).edit();
        editor.putInt(SP_PRESET_HOST_VERSION, hostVersionCode);
        editor.apply();
    }

    private void saveExportData() {
        int hostVersionCode = CommonUtils.getAppVersion(mAppContext);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mAppContext).edit();
        editor.putInt(SP_EXPORT_DATA_HOST_VERSION, hostVersionCode);
        editor.apply();
    }

    /**
     * Takes and clears the list under the lock, so each queued callback gets onFinish at most
     * once. Callbacks added later go into a new list.
     */
    private void notifyFinish() {
        List<InitCallback> callbacks = null;
        synchronized (this) {
            callbacks = mInitList;
            mInitList = null;
        }
        if (callbacks == null) {
            return;
        }
        for (InitCallback callback : callbacks) {
            callback.onFinish();
        }
    }

    /**
     * Iterates over a copy, so callbacks may add or remove callbacks without disturbing the loop.
     */
    private void notifyInited(String packageName) {
        List<InitCallback> callbacks = null;
        synchronized (this) {
            if (mInitList != null) {
                callbacks = new ArrayList<>(mInitList);
            }
        }
        if (callbacks == null) {
            return;
        }
        for (InitCallback callback : callbacks) {
            notifyInited(callback, packageName);
        }
    }

    private void notifyInited(InitCallback callback, String packageName) {
        if (callback != null) {
            callback.onInited(packageName);
        }
    }

    /**
     * The list is created even for a null callback. Adding stops once the size exceeds 100: at
     * size 100 one more is added, making 101, and at 101 further callbacks are dropped.
     */
    public synchronized void addCallback(InitCallback callback) {
        if (mInitList == null) {
            mInitList = new ArrayList<>();
        }
        if (callback == null) {
            return;
        }
        if (mInitList.size() > 100) {
            return;
        }
        mInitList.add(callback);
    }

    public synchronized void removeCallback(InitCallback callback) {
        if (mInitList == null || mInitList.size() == 0) {
            return;
        }
        mInitList.remove(callback);
    }

    /**
     * Empty package names are ignored, so they never count toward checkAllInited's size
     * comparison.
     */
    private synchronized void setStateMap(String packageName, State state) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        if (mStateMap == null) {
            mStateMap = new HashMap<>();
        }
        mStateMap.put(packageName, state);
    }

    /**
     * Reports true for packages outside the preset list, or when there are no presets, so callers
     * can treat non-preset plugins as ready.
     */
    public synchronized boolean hasInited(String packageName) {
        if (mPresetPluginMap == null || mPresetPluginMap.size() == 0) {
            return true;
        }
        if (!mPresetPluginMap.containsKey(packageName)) {
            return true;
        }
        if (getState(packageName) != State.INITED) {
            return false;
        }
        return true;
    }

    /**
     * True when nothing needed initializing or the whole preset set reached INITED.
     */
    public synchronized boolean hasAllInited() {
        return mPresetPluginMap == null || mPresetPluginMap.size() == 0 || mState == State.INITED;
    }

    /**
     * Unknown or empty names read as NONE, so they are neither INITING nor INITED.
     */
    private synchronized State getState(String packageName) {
        if (TextUtils.isEmpty(packageName) || mStateMap == null) {
            return State.NONE;
        }
        if (!mStateMap.containsKey(packageName)) {
            return State.NONE;
        }
        return mStateMap.get(packageName);
    }

    /**
     * Returns -1 for a package that is not a preset.
     */
    public synchronized long getPresetPluginVersion(String packageName) {
        long resultVersion = -1;
        if (mPresetPluginMap != null && mPresetPluginMap.containsKey(packageName)) {
            resultVersion = mPresetPluginMap.get(packageName).version;
        }
        return resultVersion;
    }

    /**
     * Checks that the asset megapp/<packageName>.apk opens; for example, "com.x" maps to
     * "megapp/com.x.apk". The stream is only probed and then closed in finally.
     */
    public synchronized boolean containsLocalApk(String packageName) {
        if (mPresetPluginMap == null) {
            return false;
        }
        PresetPluginData plugin = mPresetPluginMap.get(packageName);
        if (!matchCpuInfo(plugin)) {
            return false;
        }
        InputStream input = null;
        try {
            input = mAppContext.getAssets().open(PRESET_PLUGIN_DIR + File.separator + packageName + PRESET_PLUGIN_SUFFIX);
            if (input == null) {
                return true;
            }
            return true;
        } catch (IOException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    if (BaseConfiger.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    /**
     * No CPU constraints, or an unreadable CPU architecture, counts as a match. Otherwise a
     * constraint matches when its model is a substring of the architecture and either side's
     * feature is empty or the feature is contained. Example: architecture "armv7l" with model
     * "armv7" and feature "neon" matches when the CPU features contain "neon".
     */
    private boolean matchCpuInfo(PresetPluginData plugin) {
        if (plugin.cInfos == null) {
            return true;
        }
        String cpuArch = Utility.CPUInfo.getCpuArch();
        if (TextUtils.isEmpty(cpuArch)) {
            return true;
        }
        String cpuFeature = Utility.CPUInfo.getCpuFeature();
        for (PresetPluginData.CInfo cInfo : plugin.cInfos) {
            if (cpuArch.contains(cInfo.model)) {
                if (!TextUtils.isEmpty(cpuFeature) && !TextUtils.isEmpty(cInfo.feature)) {
                    if (cpuFeature.contains(cInfo.feature)) {
                        return true;
                    }
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns a new PresetPluginData built from the stored entry, not the map's own object; it
     * returns null when the package is not a preset.
     */
    public synchronized PresetPluginData getPresetPlugin(String packageName) {
        if (mPresetPluginMap == null || mPresetPluginMap.size() == 0) {
            return null;
        }
        if (mPresetPluginMap.containsKey(packageName)) {
            return new PresetPluginData(mPresetPluginMap.get(packageName));
        }
        return null;
    }

    /**
     * NONE is the default for unknown packages, INITING marks work in progress, and INITED marks
     * completion, whether the install succeeded or not.
     */
    private enum State {
        NONE, INITING, INITED
    }

    /**
     * onInited fires once per plugin that completes while callbacks are queued, and onFinish fires
     * once per queued callback when every preset is done.
     */
    public interface InitCallback {
        void onInited(String packageName);
        void onFinish();
    }
}
