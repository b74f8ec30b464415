/*
 * Singleton receiver for connectivity broadcasts. Once the network is connected again and
 * CaptureManager reports the capture plugin installed, it calls CapturePlugin.onNetAvailable().
 * register() is guarded by the lock and a flag, so it registers once on AppContext.
 */
package com.baidu.minivideo.third.capture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.hao123.framework.utils.AppContext;

/** Tells the capture plug-in when the network comes back (its uploads wait for it). Registered once. */
public class NetworkReceiver extends BroadcastReceiver {
    public static final NetworkReceiver sInstance = new NetworkReceiver();

    /**
     * Never reset, since the receiver is never unregistered here.
     */
    private boolean mRegistered;

    public synchronized void register() {
        if (!mRegistered) {
            AppContext.get().registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            mRegistered = true;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Disconnect broadcasts, or any broadcast while the plugin is not installed, do nothing.
        if (info != null && info.isConnected() && CaptureManager.getInstance().isCapturePluginInstalled()) {
            CapturePlugin.onNetAvailable();
        }
    }
}
