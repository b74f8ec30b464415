/*
 * Static getters gather each request parameter from its source: the channel from TnConfigPrefs,
 * device ids from CookieJarImpl's stored values, version and install times from PackageManager,
 * and the network level from NetworkLevelHolder. buildCommonParams joins them into one URL-encoded
 * query fragment. Nothing is cached, so each call reads its sources again.
 */
package common.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.baidu.hao123.framework.utils.AppContext;

import common.cookie.CookieJarImpl;
import common.network.profiler.NetworkLevelHolder;
import common.utils.TnConfigPrefs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The parameters that every API request carries: channel (tn, ctn), device ids, app version,
 * install and update times (life, clife), network level and system.
 */
public class NetworkParams {
    /** The channel when none is configured. */
    public static final String DEFAULT_TN = "1000";

    public static String getTn(Context context) {
        String tn = TnConfigPrefs.getTnConfigValue();
        // An empty configured value falls back to DEFAULT_TN, just as a missing one does.
        return TextUtils.isEmpty(tn) ? DEFAULT_TN : tn;
    }

    /** The channel of this run; the configured one. */
    public static String getCtn(Context context) {
        // The same as getTn, so tn and ctn in the common params always match.
        return getTn(context);
    }

    public static String getCuid() {
        return CookieJarImpl.getBaiduCuid();
    }

    public static String getC3Aid(Context context) {
        // The stored BAIDUZID value; context is not used.
        return CookieJarImpl.getBaiduZid();
    }

    /** The system's id of this device and user. */
    public static String getUniqueId() {
        Context context = AppContext.get();
        // ANDROID_ID. Returns "" when the application context is not set yet or the system has no
        // value.
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getContextKey(Context context) {
        return context.getPackageName();
    }

    public static String getGlobalKey() {
        // The same value as getCuid.
        return getCuid();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** First install time, in seconds. */
    public static String getLife(Context context) {
        PackageInfo info = packageInfo(context);
        // Milliseconds divided by 1000, so 86,400,500 ms gives "86400".
        return info == null ? "0" : String.valueOf(info.firstInstallTime / 1000);
    }

    /** Last update time, in seconds. */
    public static String getCLife(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "0" : String.valueOf(info.lastUpdateTime / 1000);
    }

    /** "&tn=..&ctn=..&cuid=..&version=..&life=..&clife=..&network=..&os=android&osversion=..&model=.." */
    public static String buildCommonParams(Context context) {
        // The order is fixed. Each entry becomes one &name=value pair, so the result begins with &
        // and can be appended to a query that already has parameters.
        String[][] params = {
                {"tn", getTn(context)}, {"ctn", getCtn(context)}, {"cuid", getCuid()},
                {"version", getVersionName(context)}, {"life", getLife(context)}, {"clife", getCLife(context)},
                {"network", String.valueOf(NetworkLevelHolder.getNetworkLevel().toIntValue())},
                {"os", "android"}, {"osversion", Build.VERSION.RELEASE}, {"model", Build.MODEL},
        };
        StringBuilder builder = new StringBuilder();
        for (String[] param : params) {
            try {
                // Null becomes "", and values are URL-encoded as UTF-8 with spaces as +; a model
                // "A B" gives &model=A+B.
                builder.append('&').append(param[0]).append('=')
                        .append(URLEncoder.encode(param[1] == null ? "" : param[1], "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported, so this branch only keeps the key with an empty
                // value.
                builder.append('&').append(param[0]).append('=');
            }
        }
        return builder.toString();
    }
}
