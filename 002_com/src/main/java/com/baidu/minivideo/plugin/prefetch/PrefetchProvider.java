/*
 * PluginPrefetchManager asks getPrefetchDir where to look for files and passes each round's full
 * package list to onStat.
 */
package com.baidu.minivideo.plugin.prefetch;

import android.content.Context;

import com.baidu.searchbox.pms.bean.PackageInfo;

import java.io.File;
import java.util.List;

/**
 * The app's side of plugin prefetch: where prefetched plugin files are kept, the key they are
 * recorded under, and the statistics of a prefetch round.
 */
public interface PrefetchProvider {
    File getPrefetchDir(Context context);

    String getPrefetchPluginKey();

    void onStat(List<PackageInfo> listPkgs);
}
