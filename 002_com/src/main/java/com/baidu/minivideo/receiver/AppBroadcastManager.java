/*
 * Registers one receiver for connectivity changes on the application context; each broadcast it
 * gets is logged and makes ApiHost refresh its base URL. register() is idempotent and guarded by
 * the instance lock, and the receiver is never unregistered.
 */
package com.baidu.minivideo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.minivideo.app.config.ApiHost;
import com.baidu.minivideo.task.Application;

/**
 * The app-wide broadcast receiver, registered once shortly after start: on a network change the
 * API base URL is looked up again.
 */
public class AppBroadcastManager {
    private static final AppBroadcastManager INSTANCE = new AppBroadcastManager();

    private BroadcastReceiver receiver;

    public static AppBroadcastManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register() {
        // A non-null receiver means registration already happened, so repeated calls add no second
        // receiver.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtils.info("AppBroadcastManager", "received " + intent.getAction());
                // Runs for every connectivity broadcast, whether the network came up or went down.
                ApiHost.refreshBaseUrl();
            }
        };
        Application.getInstance().registerReceiver(receiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
