package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Baidu push SDK's message receiver base (see PushManager): the SDK delivers no
 * messages here, so a broadcast to it is ignored.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
