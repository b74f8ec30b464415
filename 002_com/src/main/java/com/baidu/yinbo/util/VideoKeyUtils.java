/*
 * Builds a key by joining the id and the URL with '@'. getUrl cuts at the first '@', so a URL that
 * itself contains '@' comes back whole.
 */
package com.baidu.yinbo.util;

/** A video's player key: its id and its play URL ("vid@url"; no id: "@url"). */
public class VideoKeyUtils {
    public static String buildKey(String vid, String url) {
        return (vid == null ? "" : vid) + "@" + url;
    }

    /** The play URL of a key. */
    public static String getUrl(String key) {
        return key.substring(key.indexOf('@') + 1);
    }
}
