/*
 * Answers from MAPackageManager's records, so a plug-in counts as installed once the installer has
 * recorded it.
 */
package com.baidu.megapp.ma;

import android.content.Context;

import com.baidu.megapp.pm.MAPackageInfo;
import com.baidu.megapp.pm.MAPackageManager;

/** Plug-in lookups for plug-in code. */
public class Util {

    /** The installed apk of the plug-in, or null when it is not installed. */
    public static String getInstalledApkPath(Context context, String packageName) {
        // Looks the package up in the stored records.
        MAPackageInfo info = MAPackageManager.getInstance(context).getPackageInfo(packageName);
        return info == null ? null : info.srcApkPath;
    }
}
