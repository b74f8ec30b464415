package com.baidu.sumeru.implugin.util.pref;

/**
 * Keys of the IM plug-in's stored settings.
 */
public class PrefKeys {
    /** Index of the chosen passport environment (0 online, 1 RD, 2 QA). */
    public static final String PASSPORT_INDEX = "passport_index";
    /** Prefix of the time a public account's subscribe tip was closed (+ account id + own uk). */
    public static final String KEY_PA_CLICK_PREFIX = "pa_click_";
    /** Prefix of the time a user's subscribe tip was closed (+ user id). */
    public static final String KEY_USER_CLICK_PREFIX = "user_click_";
}
