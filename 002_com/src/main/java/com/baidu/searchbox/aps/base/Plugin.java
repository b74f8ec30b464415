/*
 * Mutable record of one plug-in: only the package name is fixed at construction, and every other
 * field is public for the code that fills it in. Strings start empty and most flags start true, so
 * an unfilled record reads as accessible, enabled, visible and removable.
 */
package com.baidu.searchbox.aps.base;

/**
 * A plug-in as the plug-in server describes it: its package, versions, where to download it
 * (whole or as a patch) and the flags that govern it.
 */
public class Plugin {

    /**
     * The one field that cannot change after construction, so it is what identifies the record.
     */
    private final String packageName;

    public String name = "";
    public String description = "";
    public boolean accessable = true;
    public String iconUrl = "";
    public String downloadUrl = "";
    public boolean removable = true;
    public long version;
    public String signature = "";
    public String behavior = "";
    public boolean visible = true;
    public long updateVersion;
    public String installTip = "";
    public String fullApkMd5 = "";
    public String invokeMethods = "";
    public String dependence = "";
    public int maxCache = 10;
    public String patchUrl = "";
    public String patchMd5 = "";
    public String apkSize = "";
    public boolean realtimeUpload;
    public long minVersion;
    public String disable = "";
    public boolean enable = true;
    public boolean broken;
    public boolean force;
    public boolean needRemove;
    public String cmdList = "";
    /** Which record of the package this is: 1 installed, 2 downloaded, 3 update offered. */
    public int type;
    /** The server's error number for the package; 0 when it may be used. */
    public int errno;

    public Plugin(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public String toString() {
        // Prints only the identity, type, versions, enable flag and download URL, not every field.
        return "Plugin{" + packageName + ", type=" + type + ", version=" + version + ", updateVersion=" + updateVersion
                + ", enable=" + enable + ", downloadUrl=" + downloadUrl + "}";
    }
}
