package com.baidu.searchbox.pms.bean;

/**
 * One package as the package server (PMS) describes it: its name and versions, where to fetch it,
 * its error number (0 when the package may be used) and the server's extra JSON ("extraServer").
 */
public class PackageInfo {
    public String packageName;
    public String name;
    public long version;
    public long updateVersion;
    public String downloadUrl;
    public String md5;
    public long size;
    public int errNo;
    public String extraServer;

    @Override
    public String toString() {
        return "PackageInfo{" + packageName + ", version=" + version + ", updateVersion=" + updateVersion
                + ", errNo=" + errNo + "}";
    }
}
