/*
 * Holds no state; init only triggers the handler's first creation.
 */
package com.baidu.minivideo;

import com.baidu.minivideo.task.Application;

/**
 * Work that must be done in attachBaseContext, before any other startup code: the shared
 * main-looper handler is created here, on the main thread.
 */
public final class EarlyInitializer {
    private EarlyInitializer() {
    }

    public static void init() {
        // The result is unused; the call is made only for the creation it triggers.
        Application.getMainHandler();
    }
}
