package com.baidu.sumeru.implugin.util.pref;

/**
 * Keys of the IM plug-in's stored settings.
 */
public class PrefKeys {
    /** Index of the chosen passport environment (0 online, 1 RD, 2 QA). */
    public static final String PASSPORT_INDEX = "passport_index";
}
