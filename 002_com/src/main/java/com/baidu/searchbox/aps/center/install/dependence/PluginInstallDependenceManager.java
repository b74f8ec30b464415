/*
 * Installs a plugin together with the plugins it depends on, one at a time, and then the plugin
 * itself. A start request records the caller's callback and install type, loads the dependence
 * list from PluginCache, and hands the first dependence to PluginInstallStateController. A shared
 * per-package DependenceInstallCallback moves the queue on after each successful dependence, and
 * ends the run on any other result. A per-package progress listener reports state and download
 * progress under the requesting package's name. Pause and cancel drop the queue first, which stops
 * the chain, then act on each dependence and the package.
 */
package com.baidu.searchbox.aps.center.install.dependence;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.searchbox.aps.base.manager.PluginStatisticManager;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.center.install.api.PluginInstallCallback;
import com.baidu.searchbox.aps.center.install.api.PluginInstallManager;
import com.baidu.searchbox.aps.center.install.api.PluginInstallOption;
import com.baidu.searchbox.aps.center.install.api.PluginStateChangeListener;
import com.baidu.searchbox.aps.center.install.install.PluginInstallProcessListener;
import com.baidu.searchbox.aps.center.install.install.PluginInstallStateController;
import com.baidu.searchbox.aps.center.install.manager.PluginInstallStateGroupManager;
import com.baidu.searchbox.aps.center.install.type.PluginInstallType;
import com.baidu.searchbox.aps.center.install.type.PluginPauseType;
import com.baidu.searchbox.aps.center.install.type.PluginResumeType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PluginInstallDependenceManager {

    private static final String TAG = "PluginInstallDependenceManager";

    /**
     * Built on the first getInstance call. It keeps that call's application context, and later
     * contexts are ignored.
     */
    private static PluginInstallDependenceManager sInstance;
    private Context mAppContext;
    /**
     * Dependences still to install, keyed by the requesting package. Each entry is removed as that
     * dependence succeeds. A key being present means a run is in progress, even if its list is
     * empty.
     */
    private Map<String, List<PluginCache.Dependence>> mInstallDependenceMap;
    /**
     * The dependence now being installed for each requesting package. Repeated start calls resume
     * this one instead of picking again.
     */
    private Map<String, PluginCache.Dependence> mInstallCurrentDependenceMap;
    /**
     * Callbacks supplied by callers. The whole list is removed and fired once when a run ends.
     */
    private Map<String, List<PluginInstallCallback>> mInstallCallbackMap;
    /**
     * One internal callback per requesting package. It is shared by every dependence install and
     * by the package's own install.
     */
    private Map<String, DependenceInstallCallback> mCallbackMap;
    private Map<String, PluginInstallProcessListener> mListenerMap;
    /**
     * Read by isHide. Any package whose type is not FRONT_INSTALL_PLUGIN reports its progress as
     * hidden.
     */
    private Map<String, PluginInstallType> mInstallTypeMap;

    private PluginInstallDependenceManager(Context context) {
        mAppContext = context.getApplicationContext();
        mInstallDependenceMap = new HashMap<String, List<PluginCache.Dependence>>();
        mInstallCurrentDependenceMap = new HashMap<String, PluginCache.Dependence>();
        mInstallCallbackMap = new HashMap<String, List<PluginInstallCallback>>();
        mCallbackMap = new HashMap<String, DependenceInstallCallback>();
        mListenerMap = new HashMap<String, PluginInstallProcessListener>();
        mInstallTypeMap = new HashMap<String, PluginInstallType>();
    }

    public static synchronized PluginInstallDependenceManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PluginInstallDependenceManager(context);
        }
        return sInstance;
    }

    /**
     * Entry point for installing a package with its dependences. Only the first request for a
     * package loads the dependence list; later requests can only raise its type to
     * FRONT_INSTALL_PLUGIN. Then it starts either the queue or the package directly.
     */
    public void handleStartInstallDependence(String packageName, PluginInstallOption installOption, PluginInstallCallback installCallback) {
        synchronized (this) {
            if (installCallback != null) {
                addInstallCallback(packageName, installCallback);
            }

            // A run already exists, so the stored list is kept as is. Only an upgrade to
            // foreground install is applied.
            if (mInstallDependenceMap.containsKey(packageName)) {
                if (installOption.installType == PluginInstallType.FRONT_INSTALL_PLUGIN) {
                    updateInstallType(packageName, installOption.installType);
                }
            } else {
                List<PluginCache.Dependence> list = new ArrayList<PluginCache.Dependence>();
                // The list is put in the map before it is filled. A package with no dependences
                // still gets an empty entry, so a repeated request does not read PluginCache
                // again.
                mInstallDependenceMap.put(packageName, list);

                // A type may still be stored from an earlier request. In that case it is only
                // raised to FRONT_INSTALL_PLUGIN, never replaced by a background type.
                if (this.getInstallType(packageName) == null) {
                    this.setInstallType(packageName, installOption.installType);
                } else {
                    if (installOption.installType == PluginInstallType.FRONT_INSTALL_PLUGIN) {
                        updateInstallType(packageName, installOption.installType);
                    }
                }

                // A null result is treated like an empty list, and leads straight to
                // handleStartInstall below.
                List<PluginCache.Dependence> dependenceList = PluginCache.getInstance(packageName).getDependence(mAppContext);
                if (dependenceList != null) {
                    for (PluginCache.Dependence dependence : dependenceList) {
                        list.add(dependence);
                    }
                }
            }
        }

        List<PluginCache.Dependence> list = mInstallDependenceMap.get(packageName);
        // With dependences [B, C] for A, this installs B first. With an empty list it installs A
        // itself.
        if (list != null && list.size() > 0) {
            this.handleStartInstallDependenceInQueue(packageName, installOption);
        } else {
            this.handleStartInstall(packageName, installOption);
        }
    }

    /**
     * Installs the queue's current dependence, or the requesting package once the queue is empty.
     * It is called at the start of a run and again after each dependence succeeds.
     */
    private void handleStartInstallDependenceInQueue(String packageName, PluginInstallOption installOption) {
        List<PluginCache.Dependence> list = null;
        synchronized (this) {
            list = mInstallDependenceMap.get(packageName);
        }

        if (list != null && list.size() > 0) {
            PluginCache.Dependence dependence = null;
            synchronized (this) {
                // Reusing the recorded current dependence keeps a repeated start on the same item,
                // so it does not move to another one.
                if (mInstallCurrentDependenceMap.containsKey(packageName)) {
                    dependence = mInstallCurrentDependenceMap.get(packageName);
                } else {
                    dependence = list.get(0);
                    mInstallCurrentDependenceMap.put(packageName, dependence);
                }
            }

            String dependencePackageName = dependence.packageName;
            // The caller's option is copied so that needVersion, the version the dependence must
            // have, does not leak into the option used for the package itself.
            PluginInstallOption option = new PluginInstallOption(installOption);
            option.needVersion = dependence.version;
            // The callback and listener are keyed by the requesting package, not the dependence.
            // Results and progress of B are therefore handled as part of A's run.
            DependenceInstallCallback callback = this.getDependenceCallback(packageName, installOption);
            PluginInstallProcessListener listener = this.getDependenceListener(packageName);
            // The listener is registered on the dependence's package name. The callback removes it
            // from that name when the result arrives.
            PluginInstallStateGroupManager.getInstance(mAppContext).addInstallListener(dependencePackageName, listener);
            PluginInstallStateController.getInstance(mAppContext).startInstall(dependencePackageName, option, callback);
        } else {
            this.handleStartInstall(packageName, installOption);
        }
    }

    /**
     * Installs the requesting package itself, using the same shared callback and listener as its
     * dependences.
     */
    private void handleStartInstall(String packageName, PluginInstallOption installOption) {
        if (BaseConfiger.isDebug()) Log.d(TAG, "handleStartInstall: packageName=" + packageName + ", option=" + installOption.toString());
        DependenceInstallCallback callback = this.getDependenceCallback(packageName, installOption);
        PluginInstallProcessListener listener = this.getDependenceListener(packageName);
        PluginInstallStateGroupManager.getInstance(mAppContext).addInstallListener(packageName, listener);
        PluginInstallStateController.getInstance(mAppContext).startInstall(packageName, installOption, callback);
    }

    /**
     * Ignores an empty name or a null callback. The same callback object, compared by identity, is
     * stored only once per package.
     */
    private synchronized void addInstallCallback(String packageName, PluginInstallCallback installCallback) {
        if (TextUtils.isEmpty(packageName) || installCallback == null) return;
        List<PluginInstallCallback> list = null;
        if (mInstallCallbackMap.containsKey(packageName)) {
            list = mInstallCallbackMap.get(packageName);
        } else {
            list = new ArrayList<PluginInstallCallback>();
            mInstallCallbackMap.put(packageName, list);
        }

        for (PluginInstallCallback callback : list) {
            if (callback == installCallback) {
                return;
            }
        }

        list.add(installCallback);
    }

    /**
     * Both listener methods only delegate to PluginStateChangeManager, keyed by the package name.
     */
    public void addStateChangeListener(String packageName, PluginStateChangeListener stateChangeListener) {
        PluginStateChangeManager.getInstance(mAppContext).addStateChangeListener(packageName, stateChangeListener);
    }

    public void removeStateChangeListener(String packageName, PluginStateChangeListener stateChangeListener) {
        PluginStateChangeManager.getInstance(mAppContext).removeStateChangeListener(packageName, stateChangeListener);
    }

    /**
     * The list is taken out of the map under the lock, and its callbacks run outside it. Each
     * registered callback is therefore called at most once per run. The result carries
     * installedPackageName, which is a dependence's name when a dependence failed.
     */
    private void notifyInstallResult(String packageName, String installedPackageName, final int resultCode, final String resultReason) {
        List<PluginInstallCallback> list = null;

        synchronized (this) {
            if (mInstallCallbackMap.containsKey(packageName)) {
                list = mInstallCallbackMap.remove(packageName);
            }
        }

        if (list != null) {
            for (PluginInstallCallback callback : list) {
                callback.onResult(installedPackageName, resultCode, resultReason);
            }
        }
    }

    /**
     * Pauses a run. A foreground install or a manual pause raises the stored type to
     * FRONT_INSTALL_PLUGIN, so later progress is no longer hidden.
     */
    public void handlePauseInstallDependence(String packageName, PluginInstallOption installOption) {
        List<PluginCache.Dependence> list = new ArrayList<PluginCache.Dependence>();
        synchronized (this) {
            if (installOption.installType == PluginInstallType.FRONT_INSTALL_PLUGIN || installOption.pauseType == PluginPauseType.MANUAL_PAUSE_PLUGIN) {
                updateInstallType(packageName, PluginInstallType.FRONT_INSTALL_PLUGIN);
            }

            // The queue and current entry are removed under the lock, then copied. The pause calls
            // below therefore run without holding the manager.
            if (mInstallDependenceMap != null && mInstallDependenceMap.containsKey(packageName)) {
                List<PluginCache.Dependence> listDependence = mInstallDependenceMap.remove(packageName);
                for (PluginCache.Dependence dependence : listDependence) {
                    list.add(dependence);
                }
            }

            if (mInstallCurrentDependenceMap != null && mInstallCurrentDependenceMap.containsKey(packageName)) {
                mInstallCurrentDependenceMap.remove(packageName);
            }
        }

        // Dependences are paused first and the requesting package last; the queue was already
        // removed, so a late success of a dependence finds no list and the chain stops there.
        for (PluginCache.Dependence dependence : list) {
            PluginInstallStateController.getInstance(mAppContext).pauseInstall(dependence.packageName, installOption, null);
        }

        PluginInstallStateController.getInstance(mAppContext).pauseInstall(packageName, installOption, null);
    }

    /**
     * Works like the pause handler, but calls cancelInstall. Here only a foreground install option
     * raises the type.
     */
    public void handleCancelInstallDependence(String packageName, PluginInstallOption installOption) {
        List<PluginCache.Dependence> list = new ArrayList<PluginCache.Dependence>();
        synchronized (this) {
            if (installOption.installType == PluginInstallType.FRONT_INSTALL_PLUGIN) {
                updateInstallType(packageName, installOption.installType);
            }

            if (mInstallDependenceMap != null && mInstallDependenceMap.containsKey(packageName)) {
                List<PluginCache.Dependence> listDependence = mInstallDependenceMap.remove(packageName);
                for (PluginCache.Dependence dependence : listDependence) {
                    list.add(dependence);
                }
            }

            if (mInstallCurrentDependenceMap != null && mInstallCurrentDependenceMap.containsKey(packageName)) {
                mInstallCurrentDependenceMap.remove(packageName);
            }
        }

        // Every dependence still queued gets a cancel, including ones that never started, and the
        // package itself gets one last. No callbacks are passed.
        for (PluginCache.Dependence dependence : list) {
            PluginInstallStateController.getInstance(mAppContext).cancelInstall(dependence.packageName, installOption, null);
        }

        PluginInstallStateController.getInstance(mAppContext).cancelInstall(packageName, installOption, null);
    }

    /**
     * Returns the package's cached callback, or creates and stores one. An existing callback only
     * merges upgrades from the new option through updateOption, so the option it holds is the one
     * from the first request.
     */
    private synchronized DependenceInstallCallback getDependenceCallback(final String packageName, PluginInstallOption installOption) {
        DependenceInstallCallback callback = mCallbackMap.get(packageName);
        if (callback != null) {
            callback.updateOption(installOption);
        } else {
            callback = new DependenceInstallCallback(installOption) {
                @Override
                public void onResult(String resultPackageName, int resultCode, String resultReason) {
                    // The finished package, whether a dependence or the plugin itself, stops
                    // sending progress to this run.
                    PluginInstallProcessListener listener = PluginInstallDependenceManager.this.getDependenceListener(packageName);
                    PluginInstallStateGroupManager.getInstance(mAppContext).removeInstallListener(resultPackageName, listener);
                    // a dependence finished successfully: drop it from the queue and go on with the next one
                    if (!TextUtils.equals(packageName, resultPackageName) && resultCode == 1) {
                        // Inside the anonymous callback "this" is the callback object, not the
                        // manager, so this block locks the manager explicitly, as its other
                        // methods do.
                        synchronized (PluginInstallDependenceManager.this) {
                            List<PluginCache.Dependence> list = mInstallDependenceMap.get(packageName);
                            int index = -1;
                            // If a pause or cancel already removed this package's entry from
                            // mInstallDependenceMap, the chain was stopped and nothing goes on.
                            if (list == null) {
                                return;
                            }
                            for (int i = 0; i < list.size(); i++) {
                                PluginCache.Dependence dependence = list.get(i);
                                if (dependence != null && TextUtils.equals(dependence.packageName, resultPackageName)) {
                                    index = i;
                                    break;
                                }
                            }

                            // If the finished dependence is not in the list, the index stays -1
                            // and the list is not changed.
                            if (index >= 0) {
                                list.remove(index);
                            }

                            // Clearing the current entry makes the next step take list.get(0) as
                            // the new current dependence.
                            mInstallCurrentDependenceMap.remove(packageName);
                        }

                        // Uses the callback's merged option, so a FRONT or MANUAL_RESUME upgrade
                        // made during the run carries on to the next dependence.
                        PluginInstallDependenceManager.this.handleStartInstallDependenceInQueue(packageName, this.getOption());
                    } else {
                        // This branch is reached when the package itself reports a result with any
                        // code, or when a dependence reports any code other than 1. Either way the
                        // run ends: the state is resynced, the callers are told, and the
                        // bookkeeping is cleared. mListenerMap keeps its entry, so a later run
                        // reuses the same listener.
                        PluginInstallDependenceManager.this.onDependenceInstallOver(packageName);
                        PluginInstallDependenceManager.this.notifyInstallResult(packageName, resultPackageName, resultCode, resultReason);
                        synchronized (PluginInstallDependenceManager.this) {
                            PluginInstallDependenceManager.this.deleteInstallType(packageName);
                            mInstallDependenceMap.remove(packageName);
                            mInstallCurrentDependenceMap.remove(packageName);
                            mCallbackMap.remove(packageName);
                        }
                    }
                }
            };

            mCallbackMap.put(packageName, callback);
        }

        return callback;
    }

    /**
     * Resets the cached state to the value stored in the database and announces it as not hidden,
     * replacing the progress states reported during the run.
     */
    private void onDependenceInstallOver(String packageName) {
        int dbState = PluginStateChangeManager.getInstance(mAppContext).getDatabaseState(packageName);
        PluginStateChangeManager.getInstance(mAppContext).updateStateCache(packageName, dbState, false);
        PluginStateChangeManager.getInstance(mAppContext).notifyStateChanged(packageName, packageName, dbState, false);
    }

    /**
     * Maps the state of whichever package is installing to a state of the requesting package. For
     * example, toState 4 for a plugin whose install version is 3 gives 21, stored and announced
     * under the requesting name.
     */
    private void onDependenceStateChangeBefore(String packageName, String reportPackageName, int toState) {
        long installVersion = PluginCache.getInstance(packageName).getInstallVersion(mAppContext);
        // A negative install version means no installed copy. The 10-range codes are used then.
        boolean isInstallPlugin = installVersion >= 0 ? true : false;
        // Only a package of type FRONT_INSTALL_PLUGIN counts as not hidden. This includes the
        // default case where no type is stored at all.
        boolean isHide = this.isHide(packageName);
        boolean needDeleteDownloadProgressData = true;

        // state codes for an installed plugin are the fresh-install codes plus ten
        int reportState;
        PluginStateChangeManager stateChangeManager = PluginStateChangeManager.getInstance(mAppContext);
        switch (toState) {
            // Sends no state, but needDeleteDownloadProgressData stays true. Stored progress is
            // therefore still deleted below.
            case 1:
                break;

            case 2:
                // The statistic source is 1 for a visible install and 2 for a hidden one.
                int addSource = 2;
                if (!isHide) {
                    addSource = 1;
                }

                PluginStatisticManager.getInstance(mAppContext).addDownloadStartStatistic(addSource, reportPackageName);

                reportState = 10;
                if (isInstallPlugin) {
                    reportState = 20;
                }

                stateChangeManager.updateStateCache(packageName, reportState, isHide);
                stateChangeManager.notifyStateChanged(packageName, reportPackageName, reportState, isHide);
                // States 2 and 3 keep the stored download progress. States 1, 4 and 5 delete it.
                needDeleteDownloadProgressData = false;
                break;

            case 3:
                reportState = 12;
                if (isInstallPlugin) {
                    reportState = 22;
                }

                stateChangeManager.updateStateCache(packageName, reportState, isHide);
                stateChangeManager.notifyStateChanged(packageName, reportPackageName, reportState, isHide);
                needDeleteDownloadProgressData = false;
                break;

            case 4:
                reportState = 11;
                if (isInstallPlugin) {
                    reportState = 21;
                }

                stateChangeManager.updateStateCache(packageName, reportState, isHide);
                stateChangeManager.notifyStateChanged(packageName, reportPackageName, reportState, isHide);
                break;

            case 5:
                reportState = 14;
                if (isInstallPlugin) {
                    reportState = 24;
                }

                stateChangeManager.updateStateCache(packageName, reportState, isHide);
                stateChangeManager.notifyStateChanged(packageName, reportPackageName, reportState, isHide);
                break;

            // Unknown codes change nothing, and the stored progress is kept.
            default:
                needDeleteDownloadProgressData = false;
                break;
        }

        if (needDeleteDownloadProgressData) {
            stateChangeManager.deleteDownloadProgressData(packageName);
        }
    }

    /**
     * Stores and announces progress under the requesting package. The data's packageName is the
     * package actually downloading, which may be a dependence.
     */
    private void onDependenceDownloadUpdate(String packageName, String reportPackageName, final int currentBytes, final int totalBytes, final int speed) {
        boolean isHide = this.isHide(packageName);
        PluginInstallManager.DownloadProgressData downloadProgressData = new PluginInstallManager.DownloadProgressData();
        downloadProgressData.packageName = reportPackageName;
        downloadProgressData.currentBytes = currentBytes;
        downloadProgressData.totalBytes = totalBytes;
        downloadProgressData.speed = speed;

        PluginStateChangeManager.getInstance(mAppContext).setDownloadProgressData(packageName, downloadProgressData);
        PluginStateChangeManager.getInstance(mAppContext).notifyDownloadUpdate(packageName, reportPackageName, downloadProgressData, isHide);
    }

    /**
     * Only stores the paused progress, and sends no notification.
     */
    private void onDependenceDownloadPause(String packageName, String reportPackageName, final int currentBytes, final int totalBytes, final int speed) {
        PluginInstallManager.DownloadProgressData downloadProgressData = new PluginInstallManager.DownloadProgressData();
        downloadProgressData.packageName = reportPackageName;
        downloadProgressData.currentBytes = currentBytes;
        downloadProgressData.totalBytes = totalBytes;
        downloadProgressData.speed = speed;

        PluginStateChangeManager.getInstance(mAppContext).setDownloadProgressData(packageName, downloadProgressData);
    }

    /**
     * Reports 13, or 23 when a copy is already installed, under the requesting package.
     */
    private void onDependenceCheckNetStart(String packageName, String reportPackageName) {
        long installVersion = PluginCache.getInstance(packageName).getInstallVersion(mAppContext);
        boolean isInstallPlugin = installVersion >= 0 ? true : false;
        boolean isHide = this.isHide(packageName);

        int reportState = 13;
        if (isInstallPlugin) {
            reportState = 23;
        }

        PluginStateChangeManager stateChangeManager = PluginStateChangeManager.getInstance(mAppContext);
        stateChangeManager.updateStateCache(packageName, reportState, isHide);
        stateChangeManager.notifyStateChanged(packageName, reportPackageName, reportState, isHide);
    }

    /**
     * One listener per requesting package, created on first use and kept in mListenerMap. Every
     * callback forwards to the manager with the requesting package's name bound in.
     */
    private synchronized PluginInstallProcessListener getDependenceListener(final String packageName) {
        PluginInstallProcessListener processListener = null;
        if (mListenerMap.containsKey(packageName)) {
            processListener = mListenerMap.get(packageName);
        } else {
            processListener = new PluginInstallProcessListener() {
                @Override
                public void onStateChangeBefore(String reportPackageName, int toState) {
                    if (BaseConfiger.isDebug()) Log.d(TAG, "getDependenceListener onStateChangeBefore: packageName=" + reportPackageName + ", toStateCode=" + toState);
                    PluginInstallDependenceManager.this.onDependenceStateChangeBefore(packageName, reportPackageName, toState);
                }

                @Override
                public void onDownloadUpdate(String reportPackageName, int currentBytes, int totalBytes, int speed) {
                    PluginInstallDependenceManager.this.onDependenceDownloadUpdate(packageName, reportPackageName, currentBytes, totalBytes, speed);
                }

                @Override
                public void onDownloadPause(String reportPackageName, int currentBytes, int totalBytes, int speed) {
                    PluginInstallDependenceManager.this.onDependenceDownloadPause(packageName, reportPackageName, currentBytes, totalBytes, speed);
                }

                @Override
                public void onCheckNetStart(String reportPackageName) {
                    if (BaseConfiger.isDebug()) Log.d(TAG, "getDependenceListener onCheckNetStart: packageName=" + reportPackageName);
                    PluginInstallDependenceManager.this.onDependenceCheckNetStart(packageName, reportPackageName);
                }
            };

            mListenerMap.put(packageName, processListener);
        }

        return processListener;
    }

    /**
     * Changes the type only when one is already stored, so it cannot start tracking a package.
     * Raising the type to foreground also resyncs the state cache through syncStateCache.
     */
    private synchronized void updateInstallType(String packageName, PluginInstallType installType) {
        if (TextUtils.isEmpty(packageName) || installType == null) return;
        if (mInstallTypeMap.containsKey(packageName)) {
            mInstallTypeMap.put(packageName, installType);
            if (installType == PluginInstallType.FRONT_INSTALL_PLUGIN) {
                PluginStateChangeManager.getInstance(mAppContext).syncStateCache(packageName);
            }
        }
    }

    /**
     * Unlike updateInstallType, this stores the type even when none exists yet.
     */
    private synchronized void setInstallType(String packageName, PluginInstallType installType) {
        if (TextUtils.isEmpty(packageName) || installType == null) return;
        mInstallTypeMap.put(packageName, installType);
    }

    private synchronized void deleteInstallType(String packageName) {
        if (TextUtils.isEmpty(packageName)) return;
        if (mInstallTypeMap.containsKey(packageName)) {
            mInstallTypeMap.remove(packageName);
        }
    }

    /**
     * Returns null for an empty name or for a package with no stored type.
     */
    private synchronized PluginInstallType getInstallType(String packageName) {
        if (TextUtils.isEmpty(packageName)) return null;
        if (mInstallTypeMap.containsKey(packageName)) return mInstallTypeMap.get(packageName);
        return null;
    }

    private boolean isHide(String packageName) {
        PluginInstallType installType = this.getInstallType(packageName);
        return (installType != PluginInstallType.FRONT_INSTALL_PLUGIN);
    }

    /**
     * Holds the install option shared across a run. The manager reads it back through getOption
     * when it starts the next queued item.
     */
    public static abstract class DependenceInstallCallback implements PluginInstallCallback {

        private PluginInstallOption mOption;

        public DependenceInstallCallback(PluginInstallOption option) {
            mOption = option;
        }

        /**
         * Changes the stored option in place and only upgrades it: to foreground install and to
         * manual resume. A null option or the same object is ignored, and nothing is ever
         * downgraded.
         */
        public void updateOption(PluginInstallOption option) {
            if (option == null || mOption == option) return;
            if (option.installType == PluginInstallType.FRONT_INSTALL_PLUGIN) {
                mOption.installType = option.installType;
            }

            if (option.resumeType == PluginResumeType.MANUAL_RESUME_PLUGIN) {
                mOption.resumeType = option.resumeType;
            }
        }

        public PluginInstallOption getOption() {
            return mOption;
        }
    }
}
