/*
 * Parses numbers and returns the given default whenever parsing fails.
 */
package com.baidu.live.adp.lib.safe;

/**
 * Number parsing that answers a default instead of throwing.
 */
public class JavaTypesHelper {
    public static int toInt(String str, int defaultValue) {
        try {
            // trim lets " 42 " parse as 42. null, "" or "4.2" throw, and the default is returned.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long toLong(String str, long defaultValue) {
        try {
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
