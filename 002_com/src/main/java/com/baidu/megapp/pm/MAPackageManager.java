package com.baidu.megapp.pm;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.megapp.install.ApkInstaller;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The installed plug-ins, kept in the "megapp" preferences (package name to apk path).
 */
public class MAPackageManager {

    private static MAPackageManager sInstance;

    private final SharedPreferences mPrefs;

    private MAPackageManager(Context context) {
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
        String path = mPrefs.getString(packageName, null);
        return path == null ? null : new MAPackageInfo(packageName, path);
    }

    public List<MAPackageInfo> getInstalledApps() {
        List<MAPackageInfo> list = new ArrayList<MAPackageInfo>();
        for (Map.Entry<String, ?> e : mPrefs.getAll().entrySet()) {
            list.add(new MAPackageInfo(e.getKey(), String.valueOf(e.getValue())));
        }
        return list;
    }

    /** Records an installed plug-in (the installer calls this once the apk is in place). */
    public void addPackage(MAPackageInfo info) {
        mPrefs.edit().putString(info.packageName, info.srcApkPath).commit();
    }
}
