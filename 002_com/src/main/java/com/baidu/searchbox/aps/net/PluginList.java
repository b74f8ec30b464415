/*
 * Holds the plug-ins parsed from one server answer; the list stays null until setPluginList and is
 * kept as given.
 */
package com.baidu.searchbox.aps.net;

import com.baidu.searchbox.aps.base.Plugin;

import java.util.List;

/** The plug-ins of one answer of the plug-in server. */
public class PluginList {

    private List<Plugin> mPluginList;

    public List<Plugin> getPluginList() {
        return mPluginList;
    }

    public void setPluginList(List<Plugin> pluginList) {
        mPluginList = pluginList;
    }
}
