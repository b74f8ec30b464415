/*
 * Public, non-final static fields, so any code may change the colours or replace the map at any
 * time, with no synchronization.
 */
package com.baidu.ufosdk;

import java.util.Map;

/** The feedback SDK's look (dialog and button colours) and its text table, read by key. */
public final class SdkStrings {
    public static int dialogBackgroundColor = 0xFFFFFFFF;
    public static int buttonTextColor = 0xFF333333;
    public static int buttonPressedTextColor = 0xFF999999;
    /** Texts by key; filled from UfoSDK.getChineseMap() on first use. */
    public static Map<String, String> chineseMap;

    private SdkStrings() {
    }
}
