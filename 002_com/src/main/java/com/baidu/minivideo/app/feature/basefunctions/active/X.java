package com.baidu.minivideo.app.feature.basefunctions.active;

import android.content.Context;

/**
 * Keeps the process alive while the screen is off by starting the keep-alive service.
 */
public class X {

    public static void start(Context context) {
        context.startService(b.bu(context));
    }
}
