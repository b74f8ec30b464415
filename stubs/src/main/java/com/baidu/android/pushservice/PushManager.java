package com.baidu.android.pushservice;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the Baidu push SDK (a push channel, not rebuilt): keeps whether push work is
 * started, with which api key, and which vendor proxies are enabled; no channel is opened.
 */
public class PushManager {
    private static volatile boolean sWorking;
    private static volatile String sApiKey;
    private static final Set<String> sProxies = new CopyOnWriteArraySet<>();

    /**
     * Only the key and a flag are kept here, while the real SDK binds with the push server and
     * reports it to the receiver's onBind, which never runs.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        sApiKey = apiKey;
        sWorking = true;
    }

    /** Starts again with the last api key; nothing to restart before a startWork. */
    public static void reStartWork(Context context) {
        sWorking = sApiKey != null;
    }

    public static void stopWork(Context context) {
        sWorking = false;
    }

    public static boolean isPushEnabled(Context context) {
        return sWorking;
    }

    public static void enableHuaweiProxy(Context context, boolean enabled) {
        proxy("huawei", enabled);
    }

    public static void enableXiaomiProxy(Context context, boolean enabled, String appId, String appKey) {
        proxy("xiaomi", enabled);
    }

    public static void enableMeizuProxy(Context context, boolean enabled, String appId, String appKey) {
        proxy("meizu", enabled);
    }

    public static void enableOppoProxy(Context context, boolean enabled, String appId, String appKey) {
        proxy("oppo", enabled);
    }

    public static void enableVivoProxy(Context context, boolean enabled) {
        proxy("vivo", enabled);
    }

    private static void proxy(String vendor, boolean enabled) {
        if (enabled) {
            sProxies.add(vendor);
        } else {
            sProxies.remove(vendor);
        }
    }
}
