/*
 * Holds the host's application and service object in static fields that initLiveRuntime sets.
 * getApplicationContext answers null until that call has run, so initialisation must come first.
 */
package com.baidu.yinbo.live.runtime;

import android.app.Application;
import android.content.Context;

/**
 * The live plugin's runtime inside the host: the host's application and its services, set up by
 * the host (LiveLibTask) before LiveSdk.init.
 */
public class LiveRuntime {
    private static Application sApplication;
    private static ILiveRuntime sRuntime;

    public static void initLiveRuntime(Application application, ILiveRuntime runtime) {
        sApplication = application;
        sRuntime = runtime;
    }

    public static Context getApplicationContext() {
        return sApplication;
    }
}
