/*
 * Holds the framework's process-wide debug flag, off until setDebug turns it on.
 */
package com.baidu.searchbox.aps.base.utils;

/** The plug-in framework's debug switch. */
public class BaseConfiger {

    private static boolean sDebug = false;

    public static boolean isDebug() {
        return sDebug;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }
}
