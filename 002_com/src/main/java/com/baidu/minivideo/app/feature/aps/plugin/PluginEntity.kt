/*
 * Holds one plugin record read from JSON and turns it into the plugin framework's Plugin model.
 * parse reads the top-level fields and the nested "ext" object into a PluginEntity and an Ext,
 * keeping every value as a raw string. toPlugin then fills a PluginNetData from those strings,
 * turning "1" flags into booleans and numeric strings into longs and ints. Callers run parse
 * first, then toPlugin on the result.
 */
package com.baidu.minivideo.app.feature.aps.plugin

import com.baidu.searchbox.aps.base.Plugin
import com.baidu.searchbox.aps.net.PluginActionTaskHelper
import com.baidu.searchbox.aps.net.PluginNetData
import org.json.JSONObject

class PluginEntity(
        val name: String,
        val version: String,
        val packageName: String,
        val packageSize: String,
        val md5: String,
        val hostMinVersion: String,
        val hostMaxVersion: String,
        val downloadUrl: String,
        val updateV: String,
        val wifi: String,
        val ext: Ext
) {

    /**
     * Mirrors the nested "ext" object. Its flag fields hold strings, and toPlugin treats only the
     * exact string "1" as true.
     */
    class Ext constructor(
            val removable: String,
            val disable: String,
            val issilence: String,
            val visible: String,
            val isNew: String,
            val websiteUrl: String,
            val installTip: String,
            val invokeMethods: String,
            val minV: String,
            val maxCache: String,
            val realtimeUpload: String,
            val force: String,
            val iconUrl: String,
            val description: String,
            val cmdList: String,
            val dependence: String,
            val cardWhitelist: String,
            val baseApkVersion: String)

    /**
     * Recomputed on every access as a small JSON string. For example, issilence "1" and wifi "0"
     * give {"issilence":"1","wifi":"0"}.
     */
    private val behavior: String
        get() {
            val `object` = JSONObject()
            `object`.put("issilence", ext.issilence)
            `object`.put("wifi", wifi)
            return `object`.toString()
        }

    /**
     * Throws NumberFormatException if version, updateV or ext.minV is not a valid long, or if
     * ext.maxCache is not a valid int; for example, "" or "1.2" fails. Any flag value other than
     * "1", including "true", becomes false.
     */
    @Throws(Exception::class)
    fun toPlugin(): Plugin {
        val plugin = PluginNetData(packageName)
        plugin.name = PluginActionTaskHelper.getValidString(name)
        plugin.description = PluginActionTaskHelper.getValidString(ext.description)
        plugin.accessable = true
        plugin.iconUrl = PluginActionTaskHelper.getValidString(ext.iconUrl)
        plugin.downloadUrl = PluginActionTaskHelper.getValidString(downloadUrl)
        plugin.removable = "1" == ext.removable
        plugin.version = java.lang.Long.parseLong(version)
        plugin.signature = ""
        plugin.behavior = PluginActionTaskHelper.getValidString(behavior)
        plugin.visible = "1" == ext.visible
        plugin.updateVersion = java.lang.Long.parseLong(updateV)
        plugin.installTip = PluginActionTaskHelper.getValidString(ext.installTip)
        plugin.fullApkMd5 = PluginActionTaskHelper.getValidString(md5)
        plugin.invokeMethods = PluginActionTaskHelper.getValidString(ext.invokeMethods)
        plugin.dependence = PluginActionTaskHelper.getValidString(ext.dependence)
        plugin.maxCache = Integer.parseInt(ext.maxCache)
        plugin.patchUrl = ""
        plugin.patchMd5 = ""
        plugin.apkSize = PluginActionTaskHelper.getValidString(packageSize)
        plugin.realtimeUpload = "1" == ext.realtimeUpload
        plugin.minVersion = java.lang.Long.parseLong(ext.minV)
        plugin.disable = ext.disable
        // Reads plugin.version and plugin.disable, so both must be assigned above this line.
        plugin.enable = PluginActionTaskHelper.isEnable(plugin.version, plugin.disable)
        plugin.broken = false
        plugin.force = "1" == ext.force
        plugin.needRemove = false
        plugin.cmdList = PluginActionTaskHelper.getValidString(ext.cmdList)
        return plugin
    }

    companion object {

        /**
         * getString throws JSONException when a key is missing, so one absent required field
         * rejects the whole record. Only base_apk_version is optional, and it defaults to an empty
         * string. The JSON keys are snake_case while the properties are camelCase.
         */
        @JvmStatic
        @Throws(Exception::class)
        fun parse(plugin: JSONObject): PluginEntity {
            val extJson = plugin.getJSONObject("ext")
            // The Ext arguments are positional and all of them are Strings. Reordering these lines
            // would put values into the wrong fields without any compile error.
            val extEntity = PluginEntity.Ext(
                    extJson.getString("removable"),
                    extJson.getString("disable"),
                    extJson.getString("issilence"),
                    extJson.getString("visible"),
                    extJson.getString("is_new"),
                    extJson.getString("website_url"),
                    extJson.getString("install_tip"),
                    extJson.getString("invoke_methods"),
                    extJson.getString("min_v"),
                    extJson.getString("max_cache"),
                    extJson.getString("realtime_upload"),
                    extJson.getString("force"),
                    extJson.getString("icon_url"),
                    extJson.getString("description"),
                    extJson.getString("cmd_list"),
                    extJson.getString("dependence"),
                    extJson.getString("card_whitelist"),
                    extJson.optString("base_apk_version", "")
            )
            // The same positional rule applies here: the order must match the PluginEntity
            // constructor, from name through wifi, and then the ext object.
            return PluginEntity(
                    plugin.getString("name"),
                    plugin.getString("version"),
                    plugin.getString("package_name"),
                    plugin.getString("package_size"),
                    plugin.getString("md5"),
                    plugin.getString("host_min_version"),
                    plugin.getString("host_max_version"),
                    plugin.getString("download_url"),
                    plugin.getString("update_v"),
                    plugin.getString("wifi"),
                    extEntity
            )
        }
    }
}
