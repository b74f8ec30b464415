/*
 * Opens Baidu push with the config held by PushController, and only when that config has a
 * non-empty API key. When RebindManager already marks a bind as pending it restarts the work,
 * otherwise it starts it fresh, and both paths enable the vendor proxies first. A successful open
 * sets the pending flag and bind status 2, while any throwable sets status 1.
 * PushController.checkAndBind reads these values to decide between rebinding and restarting.
 */
package com.baidu.haokan.push;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushManager;
import com.baidu.haokan.push.rebind.RebindManager;
import com.baidu.haokan.push.util.PushLogger;

public class PushOpener {
    public static void openPush(Context appContext) {
        if (PushController.isDebug()) {
            PushLogger.info("BdPushManager open");
        }
        PushController.PushConfig pushConfig = PushController.getInstance().getConfig();
        // A missing config or an empty key returns without changing any RebindManager state.
        if (pushConfig == null || TextUtils.isEmpty(pushConfig.getApiKey())) {
            if (PushController.isDebug()) {
                PushLogger.info("BdPushManager open params is null!");
            }
            return;
        }
        try {
            // The pending flag is set after each successful open below, so repeat opens take the
            // restart path until stopPush clears it.
            if (RebindManager.getInstance().isRebindPending()) {
                restartPushWork(appContext, pushConfig.getHuaweiEnabled(), pushConfig.getXiaomiAppId(), pushConfig.getXiaomiAppKey(), pushConfig.getMeizuAppId(), pushConfig.getMeizuAppKey(), pushConfig.getOppoAppId(), pushConfig.getOppoAppKey(), pushConfig.getVivoEnabled());
            } else {
                startPushWork(appContext, pushConfig.getApiKey(), pushConfig.getHuaweiEnabled(), pushConfig.getXiaomiAppId(), pushConfig.getXiaomiAppKey(), pushConfig.getMeizuAppId(), pushConfig.getMeizuAppKey(), pushConfig.getOppoAppId(), pushConfig.getOppoAppKey(), pushConfig.getVivoEnabled());
            }
            // Reached only when start or restart returned without throwing.
            RebindManager.getInstance().setRebindPending(true);
            RebindManager.getInstance().setBindStatus(2);
        } catch (Throwable e) {
            // Any throwable, including the null-context exception below, records status 1, so the
            // next checkAndBind calls RebindManager.startRebindPushService.
            RebindManager.getInstance().setBindStatus(1);
            if (PushController.isDebug()) {
                PushLogger.info("BdPushManager open e = " + e.toString());
            }
        }
    }

    /**
     * 按配置启用各厂商托管推送代理
     */
    public static void enableVendorProxies(Context context, boolean huaweiEnabled, String xiaomiAppId, String xiaomiAppKey, String meizuAppId, String meizuAppKey, String oppoAppId, String oppoAppKey, boolean vivoEnabled) {
        // 启用华为托管push
        if (huaweiEnabled) {
            PushManager.enableHuaweiProxy(context.getApplicationContext(), true);
        }
        // 启用小米托管push
        if (!TextUtils.isEmpty(xiaomiAppId) && !TextUtils.isEmpty(xiaomiAppKey)) {
            // Each of the Xiaomi, Meizu and OPPO proxies needs both its id and key non-empty; if
            // either is missing, that vendor is skipped, while Huawei and vivo go by their flags
            // alone.
            PushManager.enableXiaomiProxy(context.getApplicationContext(), true, xiaomiAppId, xiaomiAppKey);
        }
        // 启用魅族托管push
        if (!TextUtils.isEmpty(meizuAppId) && !TextUtils.isEmpty(meizuAppKey)) {
            PushManager.enableMeizuProxy(context.getApplicationContext(), true, meizuAppId, meizuAppKey);
        }
        // 启用OPPO托管push
        if (!TextUtils.isEmpty(oppoAppId) && !TextUtils.isEmpty(oppoAppKey)) {
            PushManager.enableOppoProxy(context.getApplicationContext(), true, oppoAppId, oppoAppKey);
        }
        // 启用vivo托管push
        if (vivoEnabled) {
            PushManager.enableVivoProxy(context.getApplicationContext(), true);
        }
    }

    /**
     * A null context throws a checked Exception so openPush's catch records status 1; proxies are
     * enabled before startWork receives the API key.
     */
    public static void startPushWork(Context context, String apiKey, boolean huaweiEnabled, String xiaomiAppId, String xiaomiAppKey, String meizuAppId, String meizuAppKey, String oppoAppId, String oppoAppKey, boolean vivoEnabled) throws Throwable {
        if (context == null) {
            throw new Exception("context is not null!");
        }

        enableVendorProxies(context, huaweiEnabled, xiaomiAppId, xiaomiAppKey, meizuAppId, meizuAppKey, oppoAppId, oppoAppKey, vivoEnabled);

        PushManager.startWork(context.getApplicationContext(), 0, apiKey);
    }

    /**
     * Takes no API key; the key is passed only through startPushWork.
     */
    public static void restartPushWork(Context context, boolean huaweiEnabled, String xiaomiAppId, String xiaomiAppKey, String meizuAppId, String meizuAppKey, String oppoAppId, String oppoAppKey, boolean vivoEnabled) throws Throwable {
        if (context == null) {
            throw new Exception("context is not null!");
        }
        enableVendorProxies(context, huaweiEnabled, xiaomiAppId, xiaomiAppKey, meizuAppId, meizuAppKey, oppoAppId, oppoAppKey, vivoEnabled);
        PushManager.reStartWork(context.getApplicationContext());
    }
}
