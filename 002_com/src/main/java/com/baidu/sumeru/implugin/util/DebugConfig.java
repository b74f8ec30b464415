package com.baidu.sumeru.implugin.util;

/** The IM plug-in's debug switch: its log is written only when LOG is true. */
public class DebugConfig {
    public static boolean LOG = false;
}
