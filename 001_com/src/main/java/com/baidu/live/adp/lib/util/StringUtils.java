/*
 * String checks; isNull also treats the text null as empty.
 */
package com.baidu.live.adp.lib.util;

public class StringUtils {
    /** True for null, "" and the text "null". */
    public static boolean isNull(String str) {
        return str == null || str.length() == 0 || "null".equals(str);
    }
}
