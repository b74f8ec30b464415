package com.baidu.searchbox.aps.base.db;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.aps.base.Plugin;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/** What the framework last learned of each plug-in (one cache per package). */
public class PluginCache {

    private static final Map<String, PluginCache> sCaches = new HashMap<String, PluginCache>();

    private Plugin mPlugin;

    public static synchronized PluginCache getInstance(String packageName) {
        PluginCache cache = sCaches.get(packageName);
        if (cache == null) {
            cache = new PluginCache();
            sCaches.put(packageName, cache);
        }
        return cache;
    }

    public synchronized void setPlugin(Plugin plugin) {
        mPlugin = plugin;
    }

    /** Whether the plug-in declares the method among its invoke methods (a JSON array of names). */
    public synchronized boolean isInstallInvokeMethod(Context context, String methodName) {
        if (mPlugin == null || TextUtils.isEmpty(methodName) || TextUtils.isEmpty(mPlugin.invokeMethods)) {
            return false;
        }
        try {
            JSONArray methods = new JSONArray(mPlugin.invokeMethods);
            for (int i = 0; i < methods.length(); i++) {
                if (methodName.equals(methods.optString(i))) {
                    return true;
                }
            }
        } catch (JSONException e) {
            return false;
        }
        return false;
    }
}
