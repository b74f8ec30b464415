/*
 * A public static counter starting at 0 that callers read and change directly.
 */
package com.baidu.live.adp.lib.safe;

/**
 * Counts the live SDK's popup windows that have been shown.
 */
public class ShowUtil {
    public static int windowCount = 0;
}
