/*
 * Starts ActiveMainService with the intent from ActiveIntents; calling start while it already runs
 * just sends it another start request.
 */
package com.baidu.minivideo.app.feature.basefunctions.active;

import android.content.Context;

/**
 * Keeps the process alive while the screen is off by starting the keep-alive service.
 */
public class KeepAlive {

    public static void start(Context context) {
        context.startService(ActiveIntents.mainService(context));
    }
}
