/*
 * Keeps the install records in a preference file, one entry per plug-in from package name to apk
 * path, and tracks who waits for each install. An install call first queues its callback by
 * package, then asks ApkInstaller to start. The install's end comes back through
 * notifyInstallResult, which hands the result to every queued callback for that package and drops
 * them. A request that never starts is answered at once.
 */
package com.baidu.megapp.pm;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.megapp.install.ApkInstaller;
import com.baidu.megapp.install.IInstallCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The installed plug-ins, kept in the "megapp" preferences (package name to apk path).
 */
public class MAPackageManager {

    /**
     * Created by the first getInstance call; the context passed in later calls is ignored.
     */
    private static MAPackageManager sInstance;

    private final SharedPreferences mPrefs;
    private final Context mContext;
    /** Callbacks of installs under way, by package. */
    private final Map<String, List<IInstallCallBack>> mInstallCallbacks = new HashMap<>();

    private MAPackageManager(Context context) {
        mContext = context.getApplicationContext();
        mPrefs = context.getApplicationContext()
                .getSharedPreferences(ApkInstaller.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized MAPackageManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MAPackageManager(context);
        }
        return sInstance;
    }

    /** The installed plug-in, or null. */
    public MAPackageInfo getPackageInfo(String packageName) {
        // Any entry in the preference file counts as installed; a missing key gives null.
        String path = mPrefs.getString(packageName, null);
        return path == null ? null : new MAPackageInfo(packageName, path);
    }

    public List<MAPackageInfo> getInstalledApps() {
        List<MAPackageInfo> list = new ArrayList<MAPackageInfo>();
        // Every entry becomes a plug-in, with its value turned into a string.
        for (Map.Entry<String, ?> e : mPrefs.getAll().entrySet()) {
            list.add(new MAPackageInfo(e.getKey(), String.valueOf(e.getValue())));
        }
        return list;
    }

    /** Records an installed plug-in (the installer calls this once the apk is in place). */
    public void addPackage(MAPackageInfo info) {
        // commit writes synchronously, so the record is stored before the installer reports
        // success.
        mPrefs.edit().putString(info.packageName, info.srcApkPath).commit();
    }

    public boolean isPackageInstalled(String packageName) {
        return getPackageInfo(packageName) != null;
    }

    /** Installs the plug-in preset in the assets (megapp/PACKAGE.apk); callback hears the end. */
    public void installBuildinApk(String packageName, IInstallCallBack callback) {
        // Queued before the install starts, so the result of a fast install still finds the
        // callback.
        addCallback(packageName, callback);
        int result = ApkInstaller.installBuildinApp(mContext, packageName,
                ApkInstaller.ASSETS_PATH + "/" + packageName + ApkInstaller.APK_SUFFIX, null);
        // Reported as success exactly when a record of the package already exists.
        if (result < 0) {
            // not started: the installed copy is as new as the preset one, or the preset is unreadable
            notifyInstallResult(packageName, isPackageInstalled(packageName));
        }
    }

    /** Installs the plug-in apk at apkFilePath; callback hears the end. */
    public void installApkFile(String packageName, String apkFilePath, IInstallCallBack callback) {
        addCallback(packageName, callback);
        if (!ApkInstaller.installApkFile(mContext, packageName, apkFilePath, null)) {
            notifyInstallResult(packageName, false);
        }
    }

    /** Removes the plug-in's apk, data and record; observer hears 1 when it was installed. */
    public void deletePackage(String packageName, IPackageDeleteObserver observer) {
        // Read before deleting, so the observer hears 1 only when a record existed. A package that
        // was never installed is still passed to ApkInstaller.deletePackage and hears 0.
        boolean installed = isPackageInstalled(packageName);
        ApkInstaller.deletePackage(mContext, packageName);
        mPrefs.edit().remove(packageName).commit();
        if (observer != null) {
            observer.packageDeleted(packageName, installed ? 1 : 0);
        }
    }

    private synchronized void addCallback(String packageName, IInstallCallBack callback) {
        // A null callback is skipped; the same callback added twice is called twice.
        if (callback == null) {
            return;
        }
        List<IInstallCallBack> list = mInstallCallbacks.get(packageName);
        if (list == null) {
            list = new ArrayList<>();
            mInstallCallbacks.put(packageName, list);
        }
        list.add(callback);
    }

    /** The installer tells the end of an install here; the package's callbacks hear it once. */
    public void notifyInstallResult(String packageName, boolean success) {
        List<IInstallCallBack> list;
        synchronized (this) {
            // Taken out under the lock and called outside it, so each callback hears one result
            // and runs without holding this object's lock.
            list = mInstallCallbacks.remove(packageName);
        }
        if (list == null) {
            return;
        }
        for (IInstallCallBack callback : list) {
            if (success) {
                callback.onPacakgeInstalled(packageName);
            } else {
                // Every failure passes code -1 and the message install failed.
                callback.onPackageInstallFail(packageName, "-1", "install failed");
            }
        }
    }
}
