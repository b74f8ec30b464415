package com.baidu.searchbox.aps.base.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads of the plug-in framework: installs run one after another on their own thread.
 */
public class ApsThreadUtils {

    private static final ExecutorService sInstallExecutor = Executors.newSingleThreadExecutor();

    public static void executeForInstall(final Runnable runnable, final String name) {
        sInstallExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName(name);
                runnable.run();
            }
        });
    }
}
