package com.baidu.yinbo.live.runtime;

import android.app.Application;
import android.content.Context;

/**
 * What the live plugin knows of the app it runs in: the application context and the host's
 * adapter, set once by the host at start.
 */
public final class LiveRuntime {
    /** The host's side of the live runtime. */
    public interface Adapter {
    }

    private static Application sApplication;
    private static Adapter sAdapter;

    private LiveRuntime() {
    }

    public static void initLiveRuntime(Application application, Adapter adapter) {
        sApplication = application;
        sAdapter = adapter;
    }

    public static Context getApplicationContext() {
        return sApplication;
    }
}
