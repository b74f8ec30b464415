/*
 * Tells by its name whether a process is the log service's process, and starts that service.
 */
package com.baidu.searchbox.logsystem.basic;

import android.util.Log;

/**
 * The crash log system's entry. Its upload service runs in the ":loki" process; the app's other
 * processes install crash handling instead.
 */
public final class Loki {
    private static final String SERVICE_SUFFIX = ":loki";

    private Loki() {
    }

    public static boolean isLokiService(String processName) {
        // Only the suffix counts: "app:loki" is the service, while "app", "app:lokix" and null are
        // not.
        return processName != null && processName.endsWith(SERVICE_SUFFIX);
    }

    /** The crash uploads go to an outside server, so the service only reports that it runs. */
    public static void initService() {
        Log.i("Loki", "log service started");
    }
}
