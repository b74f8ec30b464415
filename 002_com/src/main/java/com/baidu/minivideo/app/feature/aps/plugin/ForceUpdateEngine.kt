/*
 * Holds force-update rules under the instance lock and reports whether a plugin matches any of
 * them.
 */
package com.baidu.minivideo.app.feature.aps.plugin

import android.os.Build

class ForceUpdateEngine {
    /**
     * Rule does not override equals, so the set keeps every added instance, even when their fields
     * are equal.
     */
    class Rule(
            val packageName: String,
            val sdkVersion: Int,
            val pluginVersion: Int
    ) {
        companion object {
            const val ALL_SDK_VERSION = Int.MAX_VALUE
            const val WILDCARD_PLUGIN_VERSION = 0;
        }
    }

    private val ruleSet: HashSet<Rule> = HashSet()

    @Synchronized
    fun addRule(rule: Rule) {
        ruleSet.add(rule)
    }

    @Synchronized
    fun shouldUpdate(pluginLoaderHelper: PluginLoaderHelper): Boolean {
        // A rule matches when the package names are equal, the device SDK is at most sdkVersion
        // and the plugin version is below pluginVersion.
        ruleSet.forEach {
            if (it.packageName == pluginLoaderHelper.packageName
                    && (Build.VERSION.SDK_INT <= it.sdkVersion)
                    && pluginLoaderHelper.version < it.pluginVersion) {
                return true
            }
        }
        return false
    }


}
