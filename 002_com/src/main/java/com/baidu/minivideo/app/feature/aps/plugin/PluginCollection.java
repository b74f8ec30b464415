/*
 * Pairs a version number with a list of plugin entries, and renders both as a string for logging.
 */
package com.baidu.minivideo.app.feature.aps.plugin;

import java.util.List;

public class PluginCollection {
    private int mVersion;
    private List<PluginEntry> mPluginList;


    public PluginCollection(int version) {
        mVersion = version;
        // The list stays null until setPluginList is called, so getPluginList callers must handle
        // null.
        mPluginList = null;
    }

    public int getVersion() {
        return mVersion;
    }

    public List<PluginEntry> getPluginList() {
        return mPluginList;
    }

    public void setPluginList(List<PluginEntry> pluginList) {
        mPluginList = pluginList;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Output looks like "version=3;[...];", with each non-null entry's toString joined without
        // separators; a null list gives "version=3;[];".
        stringBuilder.append("version=").append(mVersion).append(";");
        stringBuilder.append("[");
        if (null != mPluginList) {
            for (PluginEntry entry : mPluginList) {
                if (null == entry) {
                    continue;
                }
                stringBuilder.append(entry.toString());
            }
        }
        stringBuilder.append("];");
        return stringBuilder.toString();
    }
}
