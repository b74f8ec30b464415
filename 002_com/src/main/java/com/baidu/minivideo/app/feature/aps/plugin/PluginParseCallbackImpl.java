/*
 * Turns received package info records into Plugin objects. Extension data for the whole list is
 * updated first, and each record is then passed to the prefetch manager before it is parsed.
 * Records that fail to parse or carry a nonzero errno are dropped, and a null list yields an empty
 * list. needSaveToApsDb returns true.
 */
package com.baidu.minivideo.app.feature.aps.plugin;

import com.baidu.minivideo.app.feature.aps.APSExtManager;
import com.baidu.minivideo.plugin.prefetch.PluginPrefetchManager;
import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.center.callback.PluginParseCallback;
import com.baidu.searchbox.aps.center.net.manager.ResponseParseUtils;
import com.baidu.searchbox.pms.bean.PackageInfo;

import java.util.ArrayList;
import java.util.List;

public class PluginParseCallbackImpl implements PluginParseCallback {

    @Override
    public List<Plugin> processPlugin(List<PackageInfo> packageInfoList) {
        List<Plugin> plugins = new ArrayList<>();
        if (packageInfoList == null) {
            return plugins;
        }

        // 更新线上版本的扩展信息
        APSExtManager.INSTANCE.updateExt(packageInfoList);

        for (PackageInfo packageInfo : packageInfoList) {
            // Prefetch processing runs for every record, including those dropped below.
            PluginPrefetchManager.getInstance().processPackageInfo(packageInfo);
            Plugin plugin = ResponseParseUtils.parsePlugin(packageInfo);
            if (plugin == null || plugin.errno != 0) {
                continue;
            }
            plugins.add(plugin);
        }

        return plugins;
    }

    @Override
    public boolean needSaveToApsDb() {
        return true;
    }
}
