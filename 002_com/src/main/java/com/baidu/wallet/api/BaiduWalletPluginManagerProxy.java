/*
 * Process-wide singleton that builds a user-agent style string describing the host app and device,
 * and keeps one Intent that callers store and fetch. getInstance creates the instance lazily under
 * a class lock; releaseProxyInstance drops it, so the next getInstance makes a fresh object
 * without the stored Intent.
 */
package com.baidu.wallet.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

public final class BaiduWalletPluginManagerProxy {
    private static BaiduWalletPluginManagerProxy instance = null;
    private Intent buscardChargeIntent;

    public static BaiduWalletPluginManagerProxy getInstance() {
        if (instance == null) {
            synchronized (BaiduWalletPluginManagerProxy.class) {
                if (instance == null) {
                    instance = new BaiduWalletPluginManagerProxy();
                }
            }
        }
        return instance;
    }

    public static void releaseProxyInstance() {
        instance = null;
    }

    private BaiduWalletPluginManagerProxy() {
    }

    public String getWalletUA(Context ctx, String clientType) {
        if (ctx == null) {
            // With no context there is nothing to describe, so an empty string is returned.
            return "";
        }
        String versionName = "";
        String versionCode = "";
        try {
            PackageManager pm = ctx.getPackageManager();
            if (pm != null) {
                PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
                if (pi != null) {
                    versionName = pi.versionName;
                    versionCode = pi.versionCode + "";
                }
            }
        } catch (Exception e) {
        }
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        String appName = "DemoPay";
        String pkgName = "hostapp";
        // Spaces and underscores in model and device become '-', so '_' only separates fields:
        // clientType "pay" on a 1080 by 1920 screen gives "DemoPay-pay-Android-hostapp_1080_1920_"
        // followed by model-device, SDK and '_'.
        clientType = appName + '-' + clientType + "-Android" + '-' + pkgName + '_' + dm.widthPixels + '_' + dm.heightPixels + '_' + (Build.MODEL + "-" + Build.DEVICE).replace(' ', '-').replace('_', '-') + '_' + Build.VERSION.SDK + '_';
        String platVersion = Build.VERSION.RELEASE;
        // Appends the release version with the same replacements, then versionName and
        // versionCode, each after '_'.
        return clientType + (TextUtils.isEmpty(platVersion) ? platVersion : platVersion.replace(' ', '-').replace('_', '-')) + '_' + versionName + '_' + versionCode;
    }

    public Intent getBuscardChargeIntent() {
        return buscardChargeIntent;
    }

    public void setBuscardChargeIntent(Intent buscardChargeIntent) {
        this.buscardChargeIntent = buscardChargeIntent;
    }
}
