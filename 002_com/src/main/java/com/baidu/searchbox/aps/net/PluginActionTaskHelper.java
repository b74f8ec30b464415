/*
 * Converts one server JSON row into a plugin entry and works out whether that entry's version is
 * disabled. parsePlugin fills every field from the row with defaults and turns literal null text
 * into empty strings through getValidString. It computes enable through isEnable, which relies on
 * parseDisable to read the disable list. Rows that lack a package name, contain malformed numbers,
 * require a minimum version above the offered one, or repeat a package already in the given list
 * yield null.
 */
package com.baidu.searchbox.aps.net;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 辅助类，提取共同代码
 */

public class PluginActionTaskHelper {

    private static final String TAG = "PluginActionTaskHelper";

    public static Plugin parsePlugin(final List<Plugin> pluginsList, final JSONObject rowData) {
        try {
            // getString throws when pkg is missing; the exception is caught below and the method
            // returns null.
            String packageName = rowData.getString("pkg");
            if (TextUtils.isEmpty(packageName)) {
                return null;
            }
            
            PluginNetData plugin = new PluginNetData(packageName);
            plugin.name = getValidString(rowData.optString("name", ""));
            plugin.description = getValidString(rowData.optString("description", ""));
            // Flags compare against the text 1. accessable, removable and visible default to true
            // when absent, while realtime_upload and force default to false.
            plugin.accessable = "1".equals(rowData.optString("accessable", "1"));
            plugin.iconUrl = getValidString(rowData.optString("icon_url", ""));
            plugin.downloadUrl = getValidString(rowData.optString("download_url", ""));
            plugin.removable = "1".equals(rowData.optString("removable", "1"));
            // Long.valueOf throws NumberFormatException on non-numeric text; it is caught below,
            // so the whole row is dropped.
            plugin.version = Long.valueOf(rowData.optString("version", "0"));
            plugin.signature = getValidString(rowData.optString("signature", ""));
            JSONObject behaviorObject = rowData.optJSONObject("behavior");
            plugin.behavior = (behaviorObject != null) ? behaviorObject.toString() : "";
            plugin.visible = "1".equals(rowData.optString("visible", "1"));
            plugin.updateVersion = Long.valueOf(rowData.optString("update_v", "0"));
            plugin.installTip = getValidString(rowData.optString("install_tip", ""));
            plugin.fullApkMd5 = getValidString(rowData.optString("md5", ""));
            plugin.invokeMethods = getValidString(rowData.optString("invoke_methods", ""));
            plugin.dependence = getValidString(rowData.optString("dependence", ""));
            String maxCache = getValidString(rowData.optString("max_cache", ""));
            // A missing max_cache, or one holding null text, falls back to 10.
            plugin.maxCache = TextUtils.isEmpty(maxCache) ? 10 : Integer.valueOf(maxCache);
            plugin.patchUrl = getValidString(rowData.optString("patch_url", ""));
            plugin.patchMd5 = getValidString(rowData.optString("patch_md5", ""));
            plugin.apkSize = getValidString(rowData.optString("apk_size", ""));
            plugin.realtimeUpload = "1".equals(rowData.optString("realtime_upload", "0"));
            plugin.minVersion = Long.valueOf(rowData.optString("min_v", "0"));
            plugin.disable = getValidString(rowData.optString("disable", ""));
            plugin.enable = isEnable(plugin.version, plugin.disable);
            plugin.broken = false;
            plugin.force = "1".equals(rowData.optString("force", "0"));
            plugin.needRemove = false;
            plugin.cmdList = getValidString(rowData.optString("cmd_list", ""));

            // Reject entries whose minimum version is above the offered version.
            if (plugin.minVersion > plugin.version) {
                return null;
            }

            // The first row for a package wins; a later row with the same package returns null, so
            // callers do not add it twice.
            for (Plugin p : pluginsList) {
                if (p == null) {
                    continue;
                }
                if (TextUtils.equals(packageName, p.getPackageName())) {
                    return null;
                }
            }
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "parsePlugin: " + plugin.toString());
            }
            return plugin;
        } catch (JSONException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        } catch (NumberFormatException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        }
        return null;
    }
    
    /**
     * A parse error stops reading but keeps the versions already added, so a bad element truncates
     * the set rather than emptying it.
     */
    public static Set<Long> parseDisable(String disable) {     
        if (TextUtils.isEmpty(disable)) {
            return new HashSet<Long>();
        }
        
        Set<Long> disableSet = new HashSet<Long>();
        try {
            JSONArray array = new JSONArray(disable);
            for (int i = 0; i < array.length(); i++) {
                disableSet.add(Long.valueOf(array.getString(i)));
            }
        } catch (JSONException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        } catch (NumberFormatException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        }
        
        // -1 disables every version, so the set collapses to just that marker; for example, [3,
        // -1, 5] becomes {-1}.
        if (disableSet.contains((long) -1)) {
            disableSet.clear();
            disableSet.add((long) -1);
        }
        
        return disableSet;
    }
    
    public static boolean isEnable(long version, String disable) {
        Set<Long> disableSet = parseDisable(disable);
        // For example, version 5 with disable ["3","5"] gives {3, 5}, which contains 5, so the
        // result is false; an empty disable gives an empty set and true.
        if (!disableSet.contains((long) -1) && !disableSet.contains(version)) {
            return true;
        }
        
        return false;
    }
    
    public static String getValidString(String original) {
        if (TextUtils.isEmpty(original)) {
            return "";
        }
        
        // The text null in any letter case, such as NULL, is treated as absent.
        if (TextUtils.equals("null", original.toLowerCase())) {
            return "";
        }
        
        return original;
    }

}
