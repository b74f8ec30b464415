/*
 * Static holder of the log switch and the intent extra keys; AbstractFragment.openChat writes
 * INVOKER_UK and INVOKER_NAME, and ActivityChat reads them.
 */
package com.baidu.sumeru.implugin.util;

/** The IM plug-in's debug switch: its log is written only when LOG is true. */
public class DebugConfig {
    public static boolean LOG = false;

    /** Intent extras that open a chat: who opens it, the contact's encoded id (uk), its name. */
    public static final String INVOKER_TYPE = "invoker_type";
    public static final String INVOKER_UK = "invoker_uk";
    public static final String INVOKER_NAME = "invoker_name";
}
