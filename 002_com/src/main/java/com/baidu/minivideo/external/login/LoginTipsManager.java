/*
 * Holds server-supplied login prompt text pairs keyed by entry point, plus a failure-title lookup
 * and a log helper for the login page. applyConfig fills a shared ConcurrentHashMap from JSON, and
 * getConfig reads it. getConfig falls back to the "other" entry for an unknown key and returns
 * null if that entry is absent too. Entries are only added or replaced, never removed.
 */
package com.baidu.minivideo.external.login;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.baidu.hao123.framework.utils.AppContext;
import com.baidu.minivideo.R;
import com.baidu.minivideo.utils.AppLog;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginTipsManager {

    private static final String TAG = "LoginTipsManager";

    public static final String KEY_ZAN = "";
    public static final String KEY_COMMENT = "comment";
    public static final String KEY_FOLLOW = "follow";
    public static final String KEY_MINE = "mine";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_OTHER = "other";

    private static Map<String, Pair<String, String>> sConfig = new ConcurrentHashMap<>();

    @Nullable
    public static Pair<String, String> getConfig(String baseType) {
        return sConfig.containsKey(baseType) ? sConfig.get(baseType)
                : sConfig.get(KEY_OTHER);
    }

    /**
     * Expects an object whose values are arrays of at least two strings. For example,
     * {"comment":["a","b"]} stores the pair (a, b) under comment. The first bad entry ends parsing
     * and the error is swallowed, so keys read before it stay stored.
     */
    public static void applyConfig(String jsString) {
        try {
            JSONObject o = new JSONObject(jsString);
            for (Iterator<String> i = o.keys(); i.hasNext(); ) {
                String key = i.next();
                JSONArray c = o.getJSONArray(key);
                sConfig.put(key, Pair.create(c.getString(0), c.getString(1)));
            }
        } catch (Exception e) {
            //ignore
        }
    }

    /** The toast shown when sign-in fails. */
    public static String getFailTitle() {
        return AppContext.get().getString(R.string.login_fail_title);
    }

    /** Logs a sign-in page event (type and value), with the tab it came from. */
    public static void sendLogForLoginActivity(String type, String value, boolean isTryVideoHuTong, String tab) {
        // hutong is written as 1 or 0 from isTryVideoHuTong. If put throws, the fields added so
        // far are still logged.
        JSONObject log = new JSONObject();
        try {
            log.put("type", type).put("value", value).put("tab", tab).put("hutong", isTryVideoHuTong ? 1 : 0);
        } catch (JSONException e) {
            // ignore
        }
        AppLog.i(TAG, log.toString());
    }
}
