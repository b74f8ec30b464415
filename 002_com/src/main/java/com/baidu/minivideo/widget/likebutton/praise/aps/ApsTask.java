/*
 * The fields are package-private and final, so only code in this package reads them, and they
 * never change after construction.
 */
package com.baidu.minivideo.widget.likebutton.praise.aps;

/**
 * One resource package to install: its name, the downloaded file, the MD5 it must have (empty:
 * not checked) and its version.
 */
public class ApsTask {
    final String packageName;
    final String path;
    final String md5;
    final int version;

    public ApsTask(String packageName, String path, String md5, int version) {
        this.packageName = packageName;
        this.path = path;
        this.md5 = md5;
        this.version = version;
    }
}
