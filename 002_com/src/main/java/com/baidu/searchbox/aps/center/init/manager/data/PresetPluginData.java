/*
 * Extends Plugin with the CPU list read from the preset file. The copy constructor gives callers a
 * separate object that they can change.
 */
package com.baidu.searchbox.aps.center.init.manager.data;

import com.baidu.searchbox.aps.base.Plugin;

import java.util.ArrayList;
import java.util.List;

/** A preset (built-in) plug-in as its preset file describes it, with the CPUs it runs on. */
public class PresetPluginData extends Plugin {
    /** The CPUs the plug-in runs on; null for any. */
    public List<CInfo> cInfos;

    public PresetPluginData(String packageName) {
        // All other fields start as Plugin(String) leaves them.
        super(packageName);
    }

    /** A copy of other. */
    public PresetPluginData(PresetPluginData other) {
        // Only the fields set below are carried over; the rest, such as force, enable, patchUrl or
        // maxCache, keep what Plugin(String) gives them.
        super(other.getPackageName());
        name = other.name;
        description = other.description;
        accessable = other.accessable;
        iconUrl = other.iconUrl;
        downloadUrl = other.downloadUrl;
        removable = other.removable;
        version = other.version;
        signature = other.signature;
        behavior = other.behavior;
        visible = other.visible;
        updateVersion = other.updateVersion;
        installTip = other.installTip;
        fullApkMd5 = other.fullApkMd5;
        invokeMethods = other.invokeMethods;
        dependence = other.dependence;
        apkSize = other.apkSize;
        realtimeUpload = other.realtimeUpload;
        minVersion = other.minVersion;
        broken = other.broken;
        needRemove = other.needRemove;
        cmdList = other.cmdList;
        type = other.type;
        // The list itself is new, so adding or removing CPUs on the copy leaves other alone, but
        // the CInfo objects are shared.
        cInfos = other.cInfos == null ? null : new ArrayList<>(other.cInfos);
    }

    /** A CPU model (an ABI name part) and, if given, a feature it must have. */
    public static class CInfo {
        public String model;
        public String feature;
    }
}
