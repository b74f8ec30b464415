/*
 * Builds fresh PluginGroup objects from PluginControl's rows on each call: one package's group, or
 * a map of every package's group. Nothing is cached here; PluginCache keeps the result.
 */
package com.baidu.searchbox.aps.base.manager;

import android.content.Context;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.db.PluginControl;

import java.util.HashMap;
import java.util.Map;

/** Gathers a package's plug-in records (installed, downloaded, update offered) into one group. */
public class PluginGroupManager {

    /**
     * The same type codes that PluginControl stores in its type column.
     */
    private static final int TYPE_INSTALL = 1;
    private static final int TYPE_DOWNLOAD = 2;
    private static final int TYPE_UPDATE = 3;

    /** A package's records, read fresh from the database; a record it lacks is null. */
    public static class PluginGroup {
        public Plugin installPlugin;
        public Plugin downloadPlugin;
        public Plugin updatePlugin;

        /**
         * A record of any other type is dropped; a second record of the same type would replace
         * the first.
         */
        void put(Plugin plugin) {
            if (plugin.type == TYPE_INSTALL) {
                installPlugin = plugin;
            } else if (plugin.type == TYPE_DOWNLOAD) {
                downloadPlugin = plugin;
            } else if (plugin.type == TYPE_UPDATE) {
                updatePlugin = plugin;
            }
        }
    }

    /**
     * Always returns a group, with all slots null when the package has no rows.
     */
    public static PluginGroup getPluginGroup(Context context, String packageName) {
        PluginGroup group = new PluginGroup();
        for (Plugin plugin : PluginControl.getInstance(context).getPlugins(packageName)) {
            group.put(plugin);
        }
        return group;
    }

    /** Every package that has records, by package name. */
    public static Map<String, PluginGroup> getAllPluginGroup(Context context) {
        Map<String, PluginGroup> groups = new HashMap<String, PluginGroup>();
        // Null asks PluginControl for all rows, which are then grouped by package name.
        for (Plugin plugin : PluginControl.getInstance(context).getPlugins(null)) {
            PluginGroup group = groups.get(plugin.getPackageName());
            if (group == null) {
                group = new PluginGroup();
                groups.put(plugin.getPackageName(), group);
            }
            group.put(plugin);
        }
        return groups;
    }
}
