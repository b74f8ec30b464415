/*
 * Host manager with id 6 that exposes the app version name and code, read through NetworkParams
 * from the Application singleton, plus the Android release string.
 */
package com.baidu.minivideo.app.feature.aps.plugin.manager;

import android.content.Context;
import android.os.Build;

import com.baidu.minivideo.task.Application;

import common.network.NetworkParams;

public class UtilityPluginManager extends HostManager {

    @Override
    public int getId() {
        return 6;
    }

    @Deprecated
    public static String getVersionName(Context context) {

        // The context argument is not used; the Application instance is always queried instead.
        return NetworkParams.getVersionName(Application.getInstance());
    }

    @Deprecated
    public static String getVersionCode(Context context) {

        return String.valueOf(NetworkParams.getVersionCode(Application.getInstance()));
    }

    @Deprecated
    public static String getVersionName() {

        return NetworkParams.getVersionName(Application.getInstance());
    }
    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }
}
