/*
 * Registers as a HostManager with the fixed id 2 and keeps the context it is given; it declares no
 * other methods.
 */
package com.baidu.android.app.account.plugin;

import android.content.Context;

import com.baidu.minivideo.app.feature.aps.plugin.manager.HostManager;

/** The host's account methods that plug-ins call (host manager id 2). */
public class AccountPluginManager extends HostManager {
    private final Context mContext;

    public AccountPluginManager(Context context) {
        mContext = context;
    }

    @Override
    public int getId() {
        return 2;
    }
}
