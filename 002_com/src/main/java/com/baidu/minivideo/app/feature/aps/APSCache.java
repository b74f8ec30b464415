/*
 * Holds one fetched set of plugin descriptions in two forms: the original PluginEntity list, and a
 * PluginList built by converting each entity with toPlugin in the same order. Lookups by package
 * name serve either form, and getAllExt gathers each package's version and base APK version for
 * APSClient to persist.
 */
package com.baidu.minivideo.app.feature.aps;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.minivideo.app.feature.aps.plugin.PluginEntity;
import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.net.PluginList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class APSCache {

    private PluginList mPluginList;

    private List<PluginEntity> mPluginEntityList;

    /**
     * The entity list is kept as given and not copied, and any exception from toPlugin aborts
     * construction and reaches the caller.
     */
    public APSCache(@NonNull List<PluginEntity> pluginEntityList) throws Exception {
        mPluginEntityList = pluginEntityList;
        mPluginList = new PluginList();
        mPluginList.setPluginList(new ArrayList<Plugin>());
        for (PluginEntity pluginEntity : mPluginEntityList) {
            mPluginList.getPluginList().add(pluginEntity.toPlugin());
        }
    }

    @Nullable
    public PluginList getPluginList() {
        return mPluginList;
    }

    /**
     * Returns a new PluginList that wraps only the first plugin with a matching package name in an
     * immutable single-element list, or null when none matches.
     */
    @Nullable
    public PluginList getPlugin(String packageName) {
        List<Plugin> list = mPluginList.getPluginList();
        if (list == null) {
            return null;
        }
        for (Plugin plugin : list) {
            if (TextUtils.equals(packageName, plugin.getPackageName())) {
                PluginList pluginList = new PluginList();
                pluginList.setPluginList(Collections.singletonList(plugin));
                return pluginList;
            }
        }
        return null;
    }

    @Nullable
    public PluginEntity getPluginEntity(String packageName) {
        for (PluginEntity pluginEntity : mPluginEntityList) {
            if (TextUtils.equals(packageName, pluginEntity.getPackageName())) {
                return pluginEntity;
            }
        }
        return null;
    }

    /**
     * Each package maps to a one-entry map from version to base APK version, and a later entity
     * with the same package replaces an earlier one. For example, ("a","1","10") then
     * ("a","2","11") gives {a={2=11}}.
     */
    public Map<String, Map<String, String>> getAllExt() {
        Map<String, Map<String, String>> all = new HashMap<String, Map<String, String>>();
        for (PluginEntity plugin : mPluginEntityList) {
            String packageName = plugin.getPackageName();
            String version = plugin.getVersion();
            String baseApkVersion = plugin.getExt().getBaseApkVersion();
            all.put(packageName, Collections.singletonMap(version, baseApkVersion));
        }
        return all;
    }

}
