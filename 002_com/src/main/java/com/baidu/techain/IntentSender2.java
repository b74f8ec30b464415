/*
 * Overwrites the given intent's action and package, then broadcasts it. Setting the package limits
 * delivery to receivers inside this app.
 */
package com.baidu.techain;

import android.content.Context;
import android.content.Intent;

/**
 * Hands a wake-up payload (extras t, c, source) on inside the app: a broadcast of ACTION_FORWARD
 * limited to this package, which the SDK's handlers receive.
 */
public final class IntentSender2 {
    public static final String ACTION_FORWARD = "com.baidu.techain.action.FORWARD";

    private IntentSender2() {
    }

    public static void send(Context context, Intent intent) {
        intent.setAction(ACTION_FORWARD);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
