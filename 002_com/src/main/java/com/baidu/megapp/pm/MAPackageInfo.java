/*
 * A plain mutable pair that MAPackageManager builds from each stored preference entry and stores
 * back by package name.
 */
package com.baidu.megapp.pm;

/**
 * An installed plug-in: its package name and where its apk lies.
 */
public class MAPackageInfo {

    public String packageName;
    public String srcApkPath;

    public MAPackageInfo(String packageName, String srcApkPath) {
        this.packageName = packageName;
        this.srcApkPath = srcApkPath;
    }
}
