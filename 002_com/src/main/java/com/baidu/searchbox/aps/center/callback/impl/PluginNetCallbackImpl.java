/*
 * Default plugin parse callback that turns PackageInfo entries into Plugin objects with
 * ResponseParseUtils. It keeps input order and drops entries whose result is null or has a
 * non-zero errno, and null input gives an empty list.
 */
package com.baidu.searchbox.aps.center.callback.impl;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.center.callback.PluginParseCallback;
import com.baidu.searchbox.aps.center.net.manager.ResponseParseUtils;
import com.baidu.searchbox.pms.bean.PackageInfo;

import java.util.ArrayList;
import java.util.List;

public class PluginNetCallbackImpl implements PluginParseCallback {

    @Override
    public List<Plugin> processPlugin(List<PackageInfo> pluginList) {
        List<Plugin> resultPlugins = new ArrayList<>();
        if (pluginList == null) {
            return resultPlugins;
        }
        for (PackageInfo plugin : pluginList) {
            // 重新解析字段，并进行过滤等工作
            Plugin result = ResponseParseUtils.parsePlugin(plugin);
            // An entry whose parse result has errno 3, for example, is left out.
            if (result != null && result.errno == 0) {
                resultPlugins.add(result);
            }
        }
        return resultPlugins;
    }

    @Override
    public boolean needSaveToApsDb() {
        // Asks for the parsed plugins to be saved to the Aps database.
        return true;
    }
}
