/*
 * A host-supplied parser: the plug-in centre hands it the package server's package list and takes
 * back the plug-ins to use.
 */
package com.baidu.searchbox.aps.center.callback;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.pms.bean.PackageInfo;

import java.util.List;

/** Turns the package server's packages into plug-ins (the host may declare its own under aps.plugin.callback.parse). */
public interface PluginParseCallback {
    List<Plugin> processPlugin(List<PackageInfo> packageInfoList);

    /** Whether the plug-ins are kept in the plug-in centre's own database. */
    boolean needSaveToApsDb();
}
