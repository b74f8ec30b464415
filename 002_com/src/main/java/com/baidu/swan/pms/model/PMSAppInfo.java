/*
 * One row per appId, since PMSDatabaseImpl deletes before inserting, holding the app's name,
 * status and package versions.
 */
package com.baidu.swan.pms.model;

/** A mini-app: its key, name, status and the package versions it holds. */
public class PMSAppInfo extends PMSEntity {
    public String appId;
    public String appKey;
    public String appName;
    public String appStatus;
    public String maxPkgVersion;
    public String otherPkgVersions;
}
