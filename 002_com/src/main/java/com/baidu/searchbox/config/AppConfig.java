/*
 * Stores four build switches in static fields, set by one init call at start.
 */
package com.baidu.searchbox.config;

/**
 * Build switches of the searchbox libraries, set once at start: debug, log, test server and
 * grey release.
 */
public final class AppConfig {
    private static boolean sDebug;
    private static boolean sLog;
    private static boolean sTestServer;
    private static boolean sGrey;

    private AppConfig() {
    }

    /**
     * Each call replaces all four values; before any call they are all false.
     */
    public static void init(boolean debug, boolean log, boolean testServer, boolean grey) {
        sDebug = debug;
        sLog = log;
        sTestServer = testServer;
        sGrey = grey;
    }
}
