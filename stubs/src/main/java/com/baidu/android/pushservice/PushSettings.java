package com.baidu.android.pushservice;

/**
 * Stand-in for the Baidu push SDK's settings (see PushManager): the debug switch.
 */
public class PushSettings {
    private static volatile boolean sDebug;

    public static void enableDebugMode(boolean debug) {
        sDebug = debug;
    }
}
