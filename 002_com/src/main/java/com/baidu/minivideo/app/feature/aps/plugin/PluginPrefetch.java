/*
 * Supplies prefetch settings: a plugin-prefetch directory inside the app's internal files
 * directory and the fixed key "prefetch_plugin". onStat does nothing with the package list it
 * receives.
 */
package com.baidu.minivideo.app.feature.aps.plugin;

import android.content.Context;

import com.baidu.minivideo.plugin.prefetch.PrefetchProvider;
import com.baidu.searchbox.pms.bean.PackageInfo;

import java.io.File;
import java.util.List;

public class PluginPrefetch implements PrefetchProvider {

    @Override
    public File getPrefetchDir(Context context) {
        return new File(context.getFilesDir(), "plugin-prefetch");
    }

    @Override
    public String getPrefetchPluginKey() {
        return "prefetch_plugin";
    }

    @Override
    public void onStat(List<PackageInfo> listPkgs) {
    }
}
