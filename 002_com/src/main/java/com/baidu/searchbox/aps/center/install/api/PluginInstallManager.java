/*
 * A process-wide singleton that turns each install request into a PluginInstallOption and hands it
 * to InstallManager, which does the work. The isFront flag decides both the install kind and the
 * resume kind, so a front install also resumes a user's pause. Listeners and progress reads go to
 * InstallManager and PluginStateChangeManager, and installed versions come from PluginCache.
 * resumeInstallToAllWithoutManual walks every known plug-in group and restarts only those with a
 * saved install state.
 */
package com.baidu.searchbox.aps.center.install.api;

import android.content.Context;

import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.searchbox.aps.base.manager.PluginGroupManager;
import com.baidu.searchbox.aps.center.install.dependence.PluginStateChangeManager;
import com.baidu.searchbox.aps.center.install.install.InstallManager;
import com.baidu.searchbox.aps.center.install.manager.PluginInstallStateGroupManager;
import com.baidu.searchbox.aps.center.install.type.PluginInstallType;
import com.baidu.searchbox.aps.center.install.type.PluginResumeType;

import java.util.Map;

/**
 * The plug-in install API: starts installs (download, then install) through the install manager,
 * front installs for the user's own requests and silent ones in the background, and tells how far
 * a package is.
 */
public class PluginInstallManager {

    /**
     * Made by the first getInstance call and kept for the life of the process.
     */
    private static PluginInstallManager sInstance;

    private final Context mAppContext;

    private PluginInstallManager(Context context) {
        // The application context is kept where there is one, so the singleton does not hold on to
        // an Activity.
        mAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The context only matters on the first call; later calls get the same object whatever context
     * they pass.
     */
    public static synchronized PluginInstallManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PluginInstallManager(context);
        }
        return sInstance;
    }

    /** A front install, asked for by the user. */
    public boolean startInstall(String packageName, PluginInstallCallback callback) {
        return startInstall(packageName, true, false, callback);
    }

    public boolean startInstall(String packageName, boolean isFront, PluginInstallCallback callback) {
        return startInstall(packageName, isFront, false, callback);
    }

    /**
     * isFront: the user waits for it (front install, resumes a manual pause); isSilent: no
     * notice is shown while it runs.
     */
    public boolean startInstall(String packageName, boolean isFront, boolean isSilent, PluginInstallCallback callback) {
        PluginInstallOption option = new PluginInstallOption();
        // isFront true gives FRONT_INSTALL_PLUGIN and MANUAL_RESUME_PLUGIN; false gives
        // SILENT_INSTALL_PLUGIN and AUTO_RESUME_PLUGIN. The rest of the option keeps its defaults:
        // a patch download of any version.
        option.installType = isFront ? PluginInstallType.FRONT_INSTALL_PLUGIN : PluginInstallType.SILENT_INSTALL_PLUGIN;
        option.resumeType = isFront ? PluginResumeType.MANUAL_RESUME_PLUGIN : PluginResumeType.AUTO_RESUME_PLUGIN;
        option.isSilent = isSilent;
        // The boolean is whatever InstallManager.startInstall returns.
        return InstallManager.getInstance(mAppContext).startInstall(packageName, option, callback);
    }

    public boolean addStateChangeListener(String packageName, PluginStateChangeListener listener) {
        return InstallManager.getInstance(mAppContext).addStateChangeListener(packageName, listener);
    }

    /** How far the package's download is, or null when none runs. */
    public DownloadProgressData getDownloadProgressData(String packageName) {
        return PluginStateChangeManager.getInstance(mAppContext).getDownloadProgressData(packageName);
    }

    /** The installed version, -1 when not installed. */
    public long getInstalledVersion(String packageName) {
        return PluginCache.getInstance(packageName).getInstallVersion(mAppContext);
    }

    /**
     * Takes up again every install that was under way (one with a saved install state); an
     * automatic resume leaves downloads the user paused as they are.
     */
    public void resumeInstallToAllWithoutManual(boolean isSilent) {
        Map<String, PluginGroupManager.PluginGroup> groups = PluginGroupManager.getAllPluginGroup(mAppContext);
        // Null groups means there is nothing to resume.
        if (groups == null) {
            return;
        }
        for (String packageName : groups.keySet()) {
            // Packages without a cached install state are skipped, so plug-ins that were never
            // started are not installed here.
            if (PluginInstallStateGroupManager.getInstance(mAppContext).getCacheInstallStateInfo(packageName) != null) {
                // Each one is restarted as a background, auto-resume install with no callback.
                startInstall(packageName, false, isSilent, null);
            }
        }
    }

    /** How far a plug-in's download is: bytes so far, of all, and the speed. */
    public static class DownloadProgressData {
        public String packageName;
        public long currentBytes;
        public long totalBytes;
        public long speed;

        public DownloadProgressData() {
        }

        /**
         * Copies all four fields, so a caller can keep a snapshot that later updates do not
         * change.
         */
        public DownloadProgressData(DownloadProgressData data) {
            packageName = data.packageName;
            currentBytes = data.currentBytes;
            totalBytes = data.totalBytes;
            speed = data.speed;
        }
    }
}
