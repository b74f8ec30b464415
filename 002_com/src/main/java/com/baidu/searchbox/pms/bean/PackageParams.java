package com.baidu.searchbox.pms.bean;

/**
 * What the client holds of one package when it asks the package server: its name and versions
 * (-1 when it holds none).
 */
public class PackageParams {
    public String packageName;
    public long version;
    public long updateVersion;

    public PackageParams(String packageName, long version, long updateVersion) {
        this.packageName = packageName;
        this.version = version;
        this.updateVersion = updateVersion;
    }
}
