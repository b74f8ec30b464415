/*
 * Static flags and counters shared by the process. Callers add to the public timing fields
 * directly and reset them with clearSpeedData.
 */
package com.baidu.megapp.util;

/**
 * Debug switches of the plug-in framework and the timings that the call-speed debug log adds up.
 */
public class MegUtils {

    private static boolean sDebug = false;
    /**
     * Starts false, and no method of this class sets it.
     */
    private static boolean sCallPluginSpeedDebug = false;

    public static long sCallPluginSpeedTime;
    public static long sPluginEnvInitTime;
    public static long sPluginLoadInitTime;
    public static long sApsLogicTime;
    public static long sApsSystemTime;

    public static boolean isDebug() {
        return sDebug;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isCallPluginSpeedDebug() {
        return sCallPluginSpeedDebug;
    }

    public static void clearSpeedData() {
        // Zeroes all five totals together, so the next measurement starts from nothing.
        sCallPluginSpeedTime = 0;
        sPluginEnvInitTime = 0;
        sPluginLoadInitTime = 0;
        sApsLogicTime = 0;
        sApsSystemTime = 0;
    }
}
