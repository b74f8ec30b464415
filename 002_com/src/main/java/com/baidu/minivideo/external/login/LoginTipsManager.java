package com.baidu.minivideo.external.login;

import android.util.Pair;

import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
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

}
