/*
 * Writes a diagnostic message about a cipher URL and its salt into a StringBuilder, creating a new
 * builder when null is passed. buildSaltLog returns an empty string on every path, so callers get
 * only the text it appends.
 */
package com.baidu.minivideo.app.feature.cipherurl;

import android.text.TextUtils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CipherUrlLog {

    public static String buildSaltLog(String cipherUrl, String salt, int i, StringBuilder logBuilder) {
        if (logBuilder == null) {
            logBuilder = new StringBuilder();
        }

        // A null or empty argument selects the input-empty message; otherwise the realSalt-empty
        // message is appended instead.
        if (TextUtils.isEmpty(cipherUrl) || TextUtils.isEmpty(salt)) {
            logBuilder.append("入参为空:")
                    .append(" cipherUrl=").append(cipherUrl)
                    .append(" , salt=").append(salt);
            return "";
        }

        logBuilder.append("realSalt 为空:")
                .append(" cipherUrl=").append(cipherUrl)
                .append(" , salt=").append(salt);
        return "";
    }

    public static void reportError(String errorMsg) {
        List<Map.Entry<String, String>> entryList = new ArrayList<>();
        entryList.add(new AbstractMap.SimpleEntry<String, String>("error_info", errorMsg));
    }
}
