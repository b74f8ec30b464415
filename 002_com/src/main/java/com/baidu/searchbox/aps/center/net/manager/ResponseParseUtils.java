/*
 * parsePlugin copies the package's own fields into a new Plugin. It then reads extraServer as JSON
 * and lets each key it holds override one plug-in field. Missing strings become empty, and a
 * missing or broken extra JSON is ignored. Absent keys leave each field as Plugin(String) set it.
 */
package com.baidu.searchbox.aps.center.net.manager;

import android.text.TextUtils;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.pms.bean.PackageInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a package of the package server as a plug-in: name, versions, download address and md5
 * from the package, the plug-in centre's own fields from its extra JSON (extraServer).
 */
public class ResponseParseUtils {

    /** The plug-in, or null when the package has no name. */
    public static Plugin parsePlugin(PackageInfo info) {
        if (info == null || TextUtils.isEmpty(info.packageName)) {
            return null;
        }
        Plugin plugin = new Plugin(info.packageName);
        // Name, download url and md5 are never null on the result; a null in the package becomes
        // an empty string.
        plugin.name = info.name == null ? "" : info.name;
        plugin.version = info.version;
        plugin.updateVersion = info.updateVersion;
        plugin.downloadUrl = info.downloadUrl == null ? "" : info.downloadUrl;
        plugin.fullApkMd5 = info.md5 == null ? "" : info.md5;
        // The size is kept as its decimal text.
        plugin.apkSize = String.valueOf(info.size);
        plugin.errno = info.errNo;
        JSONObject ext = null;
        if (!TextUtils.isEmpty(info.extraServer)) {
            try {
                ext = new JSONObject(info.extraServer);
            } catch (JSONException e) {
                ext = null;
            }
        }
        if (ext != null) {
            // Each opt call falls back on the field's current value, so only keys that are present
            // change it. For example, an extra JSON of {"force":true} sets force and leaves every
            // other field alone.
            plugin.description = ext.optString("description", plugin.description);
            plugin.iconUrl = ext.optString("icon_url", plugin.iconUrl);
            plugin.minVersion = ext.optLong("min_version", plugin.minVersion);
            plugin.force = ext.optBoolean("force", plugin.force);
            plugin.enable = ext.optBoolean("enable", plugin.enable);
            plugin.disable = ext.optString("disable", plugin.disable);
            plugin.removable = ext.optBoolean("removable", plugin.removable);
            plugin.visible = ext.optBoolean("visible", plugin.visible);
            plugin.accessable = ext.optBoolean("accessable", plugin.accessable);
            plugin.signature = ext.optString("signature", plugin.signature);
            plugin.invokeMethods = ext.optString("invoke_methods", plugin.invokeMethods);
            plugin.dependence = ext.optString("dependence", plugin.dependence);
            plugin.cmdList = ext.optString("cmd_list", plugin.cmdList);
            plugin.patchUrl = ext.optString("patch_url", plugin.patchUrl);
            plugin.patchMd5 = ext.optString("patch_md5", plugin.patchMd5);
            plugin.maxCache = ext.optInt("max_cache", plugin.maxCache);
            plugin.realtimeUpload = ext.optBoolean("realtime_upload", plugin.realtimeUpload);
        }
        return plugin;
    }
}
