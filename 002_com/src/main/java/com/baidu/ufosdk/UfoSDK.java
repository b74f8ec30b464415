/*
 * Creates one mutable HashMap at class load; getChineseMap always returns that same instance, so a
 * change made through it is seen by every reader.
 */
package com.baidu.ufosdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The feedback SDK's entry. Its text table is kept hidden in the SDK and is not part of the
 * project, so the table starts empty and the texts read from it are blank.
 */
public final class UfoSDK {
    private static final Map<String, String> CHINESE_MAP = new HashMap<>();

    private UfoSDK() {
    }

    public static Map<String, String> getChineseMap() {
        return CHINESE_MAP;
    }
}
