/*
 * Normalizes a page address so it always carries a scheme.
 */
package com.baidu.sumeru.implugin.util;

import android.text.TextUtils;

/**
 * Makes the address a public account's page opens with.
 */
public class CommandUriUtil {
    /** The account's page address, with "http://" when it has no scheme; "" for none. */
    public static String createCommanUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url.contains("://") ? url : "http://" + url;
    }
}
