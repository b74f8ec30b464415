/*
 * Builds the User-Agent string on the first call from the device's Android release and model and
 * the app's package and version, then returns the cached value.
 */
package common.network.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.baidu.hao123.framework.BaseApplication;

/**
 * The User-Agent that the app's requests carry: the system's web agent plus the app's package
 * and version, built once.
 */
public class UserAgent {
    private static volatile String sUserAgent;

    public static String getUserAgent() {
        if (sUserAgent == null) {
            // With no application context, these fallbacks end the string with "app/0".
            String version = "0";
            String pkg = "app";
            Context context = BaseApplication.get();
            if (context != null) {
                pkg = context.getPackageName();
                try {
                    PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
                    version = String.valueOf(info.versionName);
                } catch (Exception ignored) {
                    // version stays "0"
                }
            }
            // Example: release 12, model M1, package a.b and version 3.0 give Mozilla/5.0 (Linux;
            // Android 12; M1) a.b/3.0.
            sUserAgent = String.format("Mozilla/5.0 (Linux; Android %s; %s) %s/%s",
                    Build.VERSION.RELEASE, Build.MODEL, pkg, version);
        }
        return sUserAgent;
    }
}
