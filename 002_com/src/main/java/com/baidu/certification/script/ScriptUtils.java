/*
 * Builds bridge route keys from Uri parts, and javascript: calls whose single argument is
 * JSON-quoted text.
 */
package com.baidu.certification.script;

import org.json.JSONObject;

public class ScriptUtils {

    public static String buildUrl(String scheme, String host, String path) {
        return scheme + "://" + host + path;
    }

    public static String buildJsCall(String method, String data) {
        return "javascript:" + method + "(" + JSONObject.quote(data) + ");";
    }

}
