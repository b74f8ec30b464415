/*
 * Copies the application from BaseApplication.get() into AppRuntime; it must run at application
 * creation, before anything reads AppRuntime.getAppContext().
 */
package com.baidu.searchbox.common.runtime;

import com.baidu.hao123.framework.BaseApplication;

/**
 * Hooks of the application's life for the searchbox libraries.
 */
public final class AppRuntimeInit {
    private AppRuntimeInit() {
    }

    /** The application exists: its context becomes the runtime's. */
    public static void onApplicationCreate() {
        AppRuntime.setAppContext(BaseApplication.get());
    }
}
