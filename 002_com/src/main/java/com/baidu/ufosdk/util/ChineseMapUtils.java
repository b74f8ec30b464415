/*
 * Looks up a string in a map shared through SdkStrings, loading it from UfoSDK on the first call,
 * and returns an empty string for unknown keys.
 */
package com.baidu.ufosdk.util;

import com.baidu.ufosdk.UfoSDK;
import com.baidu.ufosdk.SdkStrings;

public class ChineseMapUtils {
    public static String translate(String key) {
        if (SdkStrings.chineseMap == null) {
            SdkStrings.chineseMap = UfoSDK.getChineseMap();
        }
        if (SdkStrings.chineseMap.containsKey(key)) {
            return SdkStrings.chineseMap.get(key);
        }
        else {
            return "";
        }
    }
}
