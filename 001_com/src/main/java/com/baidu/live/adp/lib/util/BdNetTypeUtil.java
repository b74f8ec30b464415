/*
 * Reports whether a connected network exists, through the running application's connectivity
 * service.
 */
package com.baidu.live.adp.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.live.tbadk.core.TbadkCoreApplication;

/**
 * The device's network state.
 */
public class BdNetTypeUtil {
    public static boolean isNetWorkAvailable() {
        // With no running application there is no context, so the network counts as unavailable.
        TbadkCoreApplication app = TbadkCoreApplication.getInst();
        if (app == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No service or no active network both give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
